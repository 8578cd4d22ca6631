package com.alvelia.sdk.model.contract;

import com.alvelia.sdk.model.ContractCallResponse;

import lombok.Getter;
import lombok.Setter;

public abstract class AbsContractCallResp extends ContractCallResponse {

    @Getter
    @Setter
    private AbsContractCallReq<?> req;

    public abstract ContractCallResponse decode(String txhash, String result) throws Exception;
}
