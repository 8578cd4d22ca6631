/*
 * Carries the seller and buyer fee ratios for the SOTC changeFeeRatio call and converts them to
 * and from hex call data through Contracts. The contract method comes from getContractC_M.
 * fromBytes and toBytes mirror each other over the same two-integer tuple, with the seller first
 * and the buyer second. buildAccResp supplies the ChangeFeeRatioResp that handles the outcome.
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
 * 修改手续费率req
 **/
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class ChangeFeeRatioReq extends AbsContractCallReq<ChangeFeeRatioResp> {
    /**
     * 卖方手续费率
     */
    private String sellFeeRatio;
    /**
     * 买方手续费率
     */
    private String buyFeeRatio;

    public ChangeFeeRatioReq() {
        super("SOTC", "changeFeeRatio");
    }

    /**
     * 从bytes数据直接转对象
     *
     * @param hexBytesString
     */
    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // Values come back as base-10 text, which is the form toBytes parses, so a decoded request
        // can be encoded again unchanged.
        this.sellFeeRatio = ((BigInteger)tp.get(0)).toString();
        this.buyFeeRatio = ((BigInteger)tp.get(1)).toString();
    }

    /**
     * 转成返回bytes数据
     *
     * @return
     */
    @Override
    public String toBytes() {
        // Both fields must hold base-10 integer text such as "30". A decimal such as "0.3" makes
        // new BigInteger throw NumberFormatException, and null throws NullPointerException.
        return Contracts.encodeCall(getContractC_M(), new Tuple(new BigInteger(this.sellFeeRatio), new BigInteger(this.buyFeeRatio)));
    }


    /**
     * 构建管理员返回
     *
     * @return
     */
    @Override
    public ChangeFeeRatioResp buildAccResp() {
        return new ChangeFeeRatioResp();
    }
}
