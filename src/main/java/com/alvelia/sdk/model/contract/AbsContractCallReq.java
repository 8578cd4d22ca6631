package com.alvelia.sdk.model.contract;

import lombok.Getter;

/**
 * A contract call: the contract and method it is bound to, its call data both ways, and the
 * response that decodes its result.
 */
@Getter
public abstract class AbsContractCallReq<T extends AbsContractCallResp> {

    private final String contract;
    private final String method;

    protected AbsContractCallReq(String contract, String method) {
        this.contract = contract;
        this.method = method;
    }

    /** The name key of this call in the contract maps, "Contract_method". */
    public String getContractC_M() {
        return contract + "_" + method;
    }

    public abstract void fromBytes(String hexBytesString) throws Exception;

    public abstract String toBytes();

    protected abstract T buildAccResp();

    /** A new response with this request attached, ready to decode the call's result. */
    public T buildResp() {
        T resp = buildAccResp();
        resp.setReq(this);
        return resp;
    }
}
