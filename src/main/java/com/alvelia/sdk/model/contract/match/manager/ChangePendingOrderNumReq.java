/*
 * Carries the pending order count for the SOTC changeMaxBrokerPendingSize call and encodes it to,
 * and decodes it from, hex call data as a single integer argument. buildAccResp supplies
 * ChangePendingOrderNumResp, whose decode reads the count back from the call's return data.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 修改挂单数req
 **/
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangePendingOrderNumReq extends AbsContractCallReq<ChangePendingOrderNumResp> {
    /**
     * 挂单数
     */
    private String pendingSize;

    public ChangePendingOrderNumReq() {
        super("SOTC", "changeMaxBrokerPendingSize");
    }

    /**
     * 从bytes数据直接转对象
     *
     * @param hexBytesString
     */
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        this.pendingSize = ((BigInteger)tp.get(0)).toString();
    }

    /**
     * 转成返回bytes数据
     *
     * @return
     */
    @Override
    public String toBytes() {
        // pendingSize must be base-10 integer text such as "20". Null or non-numeric text throws
        // before any call data is built.
        return Contracts.encodeCall(getContractC_M(), new Tuple(new BigInteger(this.pendingSize)));
    }


    /**
     * 构建管理员返回
     *
     * @return
     */
    @Override
    public ChangePendingOrderNumResp buildAccResp() {
        return new ChangePendingOrderNumResp();
    }
}
