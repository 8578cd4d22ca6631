package com.alvelia.sdk.model.contract;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.model.ContractCallResponse;

import lombok.Getter;
import lombok.Setter;

public abstract class AbsContractCallResp extends ContractCallResponse {

    @Getter
    @Setter
    private AbsContractCallReq<?> req;

    public abstract ContractCallResponse decode(String txhash, String result) throws Exception;

    /**
     * For calls whose result the caller does not need: decodes it with the request's method, then
     * reports success, code 1 and the transaction hash.
     */
    protected ContractCallResponse decodeAsSuccess(String txhash, String result) {
        Contracts.decodeReturn(getReq().getContractC_M(), result);
        setCode(1);
        setMsg("\u6210\u529f");
        setTxHash(txhash);
        return this;
    }
}
