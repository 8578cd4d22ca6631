/*
 * Holds the new and the to-be-cleared manager addresses for the SOTC requestChange call and
 * converts them to and from hex call data. Each address travels in the tuple as one integer, with
 * the new address first. toBytes parses the hex text. fromBytes prints each integer back as hex
 * and passes it to AccountUtil.fixAddr. buildAccResp supplies ChangeManagerRequestResp.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 请求更换管理员req
 **/
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangeManagerRequestReq extends AbsContractCallReq<ChangeManagerRequestResp> {
    /**
     * 新管理员address,可以为空,为空时按0编码
     */
    private String newAddr;
    /**
     * 要被清除的管理员address,可以为空,为空时按0编码
     */
    private String clearAddr;

    public ChangeManagerRequestReq() {
        super("SOTC", "requestChange");
    }

    /**
     * 从bytes数据直接转对象
     *
     * @param hexBytesString
     */
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // toString(16) gives lowercase hex with no leading zeros and no prefix, so a zero argument
        // becomes "0" before it reaches fixAddr.
        this.newAddr = ((BigInteger)tp.get(0)).toString(16);
        this.newAddr = AccountUtil.fixAddr(this.newAddr);
        this.clearAddr = ((BigInteger)tp.get(1)).toString(16);
        this.clearAddr = AccountUtil.fixAddr(this.clearAddr);
    }

    /**
     * 转成返回bytes数据
     *
     * @return
     */
    @Override
    public String toBytes() {
        // A non-empty address must be bare hex digits. For example "ff" encodes as 255, while a
        // "0x" prefix makes new BigInteger throw NumberFormatException.
        boolean isNewNull = this.newAddr==null || "".equalsIgnoreCase(this.newAddr);
        boolean isClearNull = this.clearAddr==null || "".equalsIgnoreCase(this.clearAddr);
        return Contracts.encodeCall(getContractC_M(), new Tuple(isNewNull? BigInteger.ZERO: new BigInteger(this.newAddr,16)
                ,isClearNull? BigInteger.ZERO : new BigInteger(this.clearAddr,16)));
    }


    /**
     * 构建管理员返回
     *
     * @return
     */
    @Override
    public ChangeManagerRequestResp buildAccResp() {
        return new ChangeManagerRequestResp();
    }
}
