/*
 * Encodes and decodes the MerchantStore removePayAmountInfo call as pay type, id and amount at
 * tuple indexes 0 to 2, and unlike the add request it carries no PayAmountInfo message.
 */
package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;

@Data
public class MerchantRemovePayAmountInfoReq extends AbsContractCallReq<MerchantRemovePayAmountInfoResp> {
    private int payType;
    private long id;
    private String payAmount;

    public MerchantRemovePayAmountInfoReq() {
        super("MerchantStore", "removePayAmountInfo");
    }

    @Override
    public void fromBytes(String hexBytesString)  throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        //从结果中分析信息到各个变量
        payType = tp.get(0);
        // Each element is cast by its assignment, so a decoded value of another type throws
        // ClassCastException.
        id = tp.get(1);
        //BigInteger转字符串包18个0转 xxx.xx结果
        payAmount = AccountUtil.div18(((BigInteger) tp.get(2)).toString(10));
    }

    @Override
    public String toBytes() {
        // new BigInteger throws NumberFormatException if multy18 returns anything that is not a
        // base-10 integer.
        return Contracts.encodeCall(getContractC_M(), new Tuple(payType, id, new BigInteger(AccountUtil.multy18(payAmount))));
    }

    @Override
    public MerchantRemovePayAmountInfoResp buildAccResp() {
        return new MerchantRemovePayAmountInfoResp();
    }


}
