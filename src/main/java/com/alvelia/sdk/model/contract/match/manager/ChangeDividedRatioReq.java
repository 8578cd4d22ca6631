/*
 * Carries the sell and buy fee ratios for the changeDividedRatioThousandcent call on the SOTC
 * contract, encoded as two integers with the sell ratio first. Unlike the broker limit request, no
 * conversion step is applied, so each string is parsed directly.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import lombok.Data;

import java.math.BigInteger;

@Data
public class ChangeDividedRatioReq extends AbsContractCallReq<ChangeDividedRatioResp> {
    /**
     * Must be a plain decimal integer string such as "25"; a value like "2.5" makes new BigInteger
     * throw NumberFormatException in toBytes.
     */
    private String sellFeeRatio;
    private String buyFeeRatio;

    public ChangeDividedRatioReq() {
        super("SOTC", "changeDividedRatioThousandcent");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        this.sellFeeRatio = ((BigInteger) tp.get(0)).toString();
        this.buyFeeRatio = ((BigInteger) tp.get(1)).toString();
    }

    @Override
    public String toBytes() {
        return Contracts.encodeCall(getContractC_M(),
                new Tuple(new BigInteger(this.sellFeeRatio), new BigInteger(this.buyFeeRatio)));
    }

    @Override
    public ChangeDividedRatioResp buildAccResp() {
        return new ChangeDividedRatioResp();
    }
}
