/*
 * Builds the outcome of a confirmChange call. decode ignores the returned data and always sets
 * code 1 and records the transaction hash.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.model.contract.AbsContractCallResp;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 确认更换管理员resp
 */
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangeManagerConfirmResp extends AbsContractCallResp {

    private static final Logger log = LoggerFactory.getLogger(ChangeManagerConfirmResp.class);

    /**
     * Package-private, so only code in this package, such as ChangeManagerConfirmReq.buildAccResp,
     * can create one.
     */
    ChangeManagerConfirmResp() {
    }

    /**
     * 处理结果数据,result不用管
     */
    @Override
    public ChangeManagerConfirmResp decode(String txhash, String result) {
        setCode(1);
        setMsg("\u6210\u529f");
        setTxHash(txhash);
        return this;
    }
}
