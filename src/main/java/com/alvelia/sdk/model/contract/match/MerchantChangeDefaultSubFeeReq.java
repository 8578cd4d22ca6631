/*
 * Builds the SOTC contract's changeMerchantDefaultSubFee call from a merchant code and six fee
 * values. fromBytes and toBytes map these fields onto one six-element BigInteger array in a fixed
 * order: sell min, sell max, sell ratio, buy min, buy max, buy ratio. Min and max values go
 * through AccountUtil.div18 and multy18, while the two ratios are kept as plain integers.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MerchantChangeDefaultSubFeeReq extends AbsContractCallReq<MerchantChangeDefaultSubFeeResp> {

    public MerchantChangeDefaultSubFeeReq(){
        super("SOTC", "changeMerchantDefaultSubFee");
    }

    private String mycode;
    private String sellFeeMin;
    private String sellFeeMax;
    private String sellFeeRatio;
    private String buyFeeMin;
    private String buyFeeMax;
    private String buyFeeRatio;


    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        mycode = tp.get(0);
        // Assumes at least six elements; a shorter array throws ArrayIndexOutOfBoundsException.
        BigInteger[] fees = tp.get(1);
        sellFeeMin = AccountUtil.div18(fees[0].toString());
        sellFeeMax = AccountUtil.div18(fees[1].toString());
        sellFeeRatio = fees[2].toString();
        buyFeeMin = AccountUtil.div18(fees[3].toString());
        buyFeeMax = AccountUtil.div18(fees[4].toString());
        buyFeeRatio = fees[5].toString();

    }

    @Override
    public String toBytes() {
        BigInteger[] fees = new BigInteger[6];
        fees[0] = new BigInteger(AccountUtil.multy18(sellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(sellFeeMax));
        // Ratios skip multy18, so they must already be integer strings: "5" works, while "0.5"
        // throws NumberFormatException.
        fees[2] = new BigInteger(sellFeeRatio);
        fees[3] = new BigInteger(AccountUtil.multy18(buyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(buyFeeMax));
        fees[5] = new BigInteger(buyFeeRatio);
        return Contracts.encodeCall(getContractC_M(), new Tuple(mycode, fees));
    }

    @Override
    public MerchantChangeDefaultSubFeeResp buildAccResp() {
        return new MerchantChangeDefaultSubFeeResp();
    }
}
