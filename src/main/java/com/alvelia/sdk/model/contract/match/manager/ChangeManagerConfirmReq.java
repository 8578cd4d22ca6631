/*
 * Wraps the SOTC confirmChange call, whose only argument is a request id held here as hex text.
 * fromBytes decodes the call data and turns the raw byte argument into hex with CryptoUtil.
 * toBytes goes the other way through CryptoUtil.hexStrToBytes. buildAccResp pairs the request with
 * ChangeManagerConfirmResp.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.CryptoUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 确认更换管理员req
 **/
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangeManagerConfirmReq extends AbsContractCallReq<ChangeManagerConfirmResp> {
    /**
     * requestId
     */
    private String requestId;

    public ChangeManagerConfirmReq() {
        super("SOTC", "confirmChange");
    }

    /**
     * 从bytes数据直接转对象
     *
     * @param hexBytesString
     */
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // The generic get is assigned to byte[], so a first argument of any other type fails here
        // with ClassCastException.
        byte[] requestIdBytes = tp.get(0);
        this.requestId = CryptoUtil.bytesToHexStr(requestIdBytes);
    }

    /**
     * 转成返回bytes数据
     *
     * @return
     */
    @Override
    public String toBytes() {
        // requestId must be set before encoding. It goes through hexStrToBytes, the counterpart of
        // the bytesToHexStr call in fromBytes.
        return Contracts.encodeCall(getContractC_M(), new Tuple(CryptoUtil.hexStrToBytes(this.requestId)));
    }


    /**
     * 构建管理员返回
     *
     * @return
     */
    @Override
    public ChangeManagerConfirmResp buildAccResp() {
        return new ChangeManagerConfirmResp();
    }
}
