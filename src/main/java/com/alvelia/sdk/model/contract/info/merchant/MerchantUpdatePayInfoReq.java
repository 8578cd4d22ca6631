/*
 * Encodes and decodes the MerchantStore modifyPayInfo call, with pay type and id at tuple indexes
 * 0 and 1 and a serialized protobuf PayInfo at index 2.
 */
package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.Data;

@Data
public class MerchantUpdatePayInfoReq extends AbsContractCallReq<MerchantUpdatePayInfoResp> {
    private int payType;
    private long id;
    private User.PayInfo payInfo;

    public MerchantUpdatePayInfoReq() {
        super("MerchantStore", "modifyPayInfo");
    }

    @Override
    public void fromBytes(String hexBytesString)  throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        //从结果中分析信息到各个变量
        payType = tp.get(0);
        id = tp.get(1);
        byte[] data = tp.get(2);
        // parseFrom throws on bytes that are not a valid PayInfo message, leaving payType and id
        // already set from this call.
        payInfo = User.PayInfo.parseFrom(data);
    }

    @Override
    public String toBytes() {
        // A null payInfo throws NullPointerException.
        return Contracts.encodeCall(getContractC_M(), new Tuple(payType, id, payInfo.toByteArray()));
    }

    @Override
    public MerchantUpdatePayInfoResp buildAccResp() {
        return new MerchantUpdatePayInfoResp();
    }


}
