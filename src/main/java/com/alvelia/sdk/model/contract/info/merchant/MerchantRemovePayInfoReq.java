/*
 * Encodes and decodes the MerchantStore removePayInfo call, which carries only the pay type and id
 * at tuple indexes 0 and 1, with no message or amount.
 */
package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.Data;

@Data
public class MerchantRemovePayInfoReq extends AbsContractCallReq<MerchantRemovePayInfoResp> {
    private int payType;
    private long id;

    public MerchantRemovePayInfoReq() {
        super("MerchantStore", "removePayInfo");
    }

    @Override
    public void fromBytes(String hexBytesString)  throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        //从结果中分析信息到各个变量
        payType = tp.get(0);
        id = tp.get(1);
    }

    @Override
    public String toBytes() {
        // Keep this element order in step with the indexes read in fromBytes, or decoding reads
        // the wrong values.
        return Contracts.encodeCall(getContractC_M(), new Tuple(payType, id));
    }

    @Override
    public MerchantRemovePayInfoResp buildAccResp() {
        return new MerchantRemovePayInfoResp();
    }


}
