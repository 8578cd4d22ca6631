package com.alvelia.sdk.model.contract.info.merchant;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.User;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.Data;

@Data
public class MerchantInfoReq extends AbsContractCallReq<MerchantInfoResp> {
    private User.UserInfo uinfo;

    public MerchantInfoReq() {
        super("MerchantStore", "putRegInfo");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // A decoded value of another type throws ClassCastException here.
        byte[] userInfoBytes = tp.get(0);
        uinfo = User.UserInfo.parseFrom(userInfoBytes);
    }

    @Override
    public String toBytes() {
        byte[] userInfoBytes = uinfo.toByteArray();
        // The serialized info is the only tuple element, which fromBytes reads back at index 0.
        return Contracts.encodeCall(getContractC_M(), new Tuple(userInfoBytes));
    }

    @Override
    protected MerchantInfoResp buildAccResp() {
        return new MerchantInfoResp();
    }

}
