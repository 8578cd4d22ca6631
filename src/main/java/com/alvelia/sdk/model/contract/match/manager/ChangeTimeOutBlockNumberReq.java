/*
 * Carries the timeout block count for the SOTC changeTimeOutBlocknumber call as decimal text, and
 * encodes it to, and decodes it from, hex call data as one integer argument. buildAccResp supplies
 * ChangeTimeOutBlockNumberResp for the call's outcome.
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
 * 修改超时区块数req
 **/
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangeTimeOutBlockNumberReq extends AbsContractCallReq<ChangeTimeOutBlockNumberResp> {
    /**
     * 超时的blockNumber
     */
    private String blockHeight;

    public ChangeTimeOutBlockNumberReq() {
        super("SOTC", "changeTimeOutBlocknumber");
    }

    /**
     * 从bytes数据直接转对象
     *
     * @param hexBytesString
     */
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // Decoding prints the integer in base 10. A value encoded from "0100" or "+100" therefore
        // reads back as "100".
        this.blockHeight = ((BigInteger)tp.get(0)).toString();
    }

    /**
     * 转成返回bytes数据
     *
     * @return
     */
    @Override
    public String toBytes() {
        // blockHeight must be base-10 integer text. Null, or text such as "1e3", throws before
        // encoding.
        return Contracts.encodeCall(getContractC_M(), new Tuple(new BigInteger(this.blockHeight)));
    }


    /**
     * 构建管理员返回
     *
     * @return
     */
    @Override
    public ChangeTimeOutBlockNumberResp buildAccResp() {
        return new ChangeTimeOutBlockNumberResp();
    }
}
