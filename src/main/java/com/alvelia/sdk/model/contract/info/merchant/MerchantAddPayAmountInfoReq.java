/*
 * Encodes and decodes the MerchantStore addPayAmountInfo call. It maps pay type, id, amount and a
 * protobuf PayAmountInfo to tuple positions 0 to 3, and fromBytes and toBytes must keep that same
 * order.
 */
package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;

@Data
public class MerchantAddPayAmountInfoReq extends AbsContractCallReq<MerchantAddPayAmountInfoResp> {
    private int payType;
    private long id;
    private String payAmount;
    private User.PayAmountInfo payAmountInfo;

    public MerchantAddPayAmountInfoReq() {
        super("MerchantStore", "addPayAmountInfo");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        //从结果中分析信息到各个变量
        payType = tp.get(0);
        id = tp.get(1);
        //BigInteger转字符串包18个0转 xxx.xx结果
        payAmount = AccountUtil.div18(((BigInteger) tp.get(2)).toString(10));
        byte[] data = tp.get(3);
        // parseFrom throws if the bytes are not a valid PayAmountInfo message.
        payAmountInfo = User.PayAmountInfo.parseFrom(data);

    }

    @Override
    public String toBytes() {
        // A null payAmountInfo throws NullPointerException here.
        return Contracts.encodeCall(getContractC_M(), new Tuple(payType, id, new BigInteger(AccountUtil.multy18(payAmount)), payAmountInfo.toByteArray()));
    }

    @Override
    public MerchantAddPayAmountInfoResp buildAccResp() {
        return new MerchantAddPayAmountInfoResp();
    }


}
