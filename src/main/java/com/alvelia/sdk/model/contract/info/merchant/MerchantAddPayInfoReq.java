/*
 * Encodes and decodes the MerchantStore addPayInfo call as a two-element tuple: the pay type at
 * index 0 and the serialized protobuf PayInfo at index 1, the order both fromBytes and toBytes
 * depend on.
 */
package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.Data;

@Data
public class MerchantAddPayInfoReq extends AbsContractCallReq<MerchantAddPayInfoResp> {
    private int payType;
    private User.PayInfo payInfo;

    public MerchantAddPayInfoReq() {
        super("MerchantStore", "addPayInfo");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        //从结果中分析信息到各个变量
        payType = tp.get(0);
        byte[] data = tp.get(1);
        // Invalid message bytes make parseFrom throw, and fromBytes passes that on to its caller.
        payInfo = User.PayInfo.parseFrom(data);
    }

    @Override
    public String toBytes() {
        return Contracts.encodeCall(getContractC_M(), new Tuple(payType, payInfo.toByteArray()));
    }

    @Override
    public MerchantAddPayInfoResp buildAccResp() {
        return new MerchantAddPayInfoResp();
    }
}
