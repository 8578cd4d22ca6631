/*
 * Interprets the return data of changeMaxBrokerPendingSize. The first returned integer is taken as
 * the count: a positive value gives code 1 and is stored, and any other value gives code -1. The
 * response decodes with the contract method of the request it is attached to, and records the
 * transaction hash in both cases.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallResp;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修改挂单数resp
 */

@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangePendingOrderNumResp extends AbsContractCallResp {

    private static final Logger log = LoggerFactory.getLogger(ChangePendingOrderNumResp.class);

    /**
     * 挂单数
     */
    private String pendingSize;

    ChangePendingOrderNumResp() {
    }

    /**
     * 处理结果数据,返回的挂单数大于0时为成功
     */
    @Override
    public ChangePendingOrderNumResp decode(String txhash, String result) {
        // super.getReq() must already return the originating request, because its getContractC_M
        // is what decodeReturn uses.
        Tuple tp = Contracts.decodeReturn(super.getReq().getContractC_M(), result);
        BigInteger size = tp.get(0);
        // compareTo returns 1 only when size is above zero. A returned 5 sets pendingSize to "5",
        // while a returned 0 leaves pendingSize unchanged and gives code -1.
        if(size.compareTo(BigInteger.ZERO) == 1){
            this.pendingSize = size.toString();
            setCode(1);
            setMsg("\u6210\u529f");
        }else{
            setCode(-1);
            setMsg("\u64cd\u4f5c\u9519\u8bef");
        }
        setTxHash(txhash);
        return this;
    }
}
