/*
 * Converts a changeBrokerDefaultSubFee call for "SOTC" between a hex payload and fields: a code
 * string and six fee strings packed into one BigInteger array. toBytes fills the array from the
 * fields and fromBytes fills the fields from a decoded payload, so both must use the same slot
 * order.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigInteger;

@ToString
@EqualsAndHashCode
public class BrokerChangeDefaultSubFeeReq extends AbsContractCallReq<BrokerChangeDefaultSubFeeResp> {
    private String mycode;

    /**
     * Min and max fees pass through AccountUtil.multy18 when encoded and AccountUtil.div18 when
     * decoded; ratios are not converted either way.
     */
    private String sellFeeMin;
    private String sellFeeMax;
    private String sellFeeRatio;

    private String buyFeeMin;
    private String buyFeeMax;
    private String buyFeeRatio;

    public BrokerChangeDefaultSubFeeReq() {
        super("SOTC", "changeBrokerDefaultSubFee");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        // Slot 1 is a six-element array: fees[0..2] are the sell min, max and ratio, fees[3..5]
        // the buy min, max and ratio.
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        this.mycode = tp.get(0);
        BigInteger[] fees = tp.get(1);
        this.sellFeeMin = AccountUtil.div18(fees[0].toString());
        this.sellFeeMax = AccountUtil.div18(fees[1].toString());
        // The ratio is kept as the raw integer string, without div18.
        this.sellFeeRatio = fees[2].toString();
        this.buyFeeMin = AccountUtil.div18(fees[3].toString());
        this.buyFeeMax = AccountUtil.div18(fees[4].toString());
        this.buyFeeRatio = fees[5].toString();
    }

    @Override
    public String toBytes() {
        // Every field must be set: a null or non-integer value makes new BigInteger throw, so
        // ratios must be whole numbers such as "5", not "0.5".
        BigInteger[] fees = new BigInteger[6];
        fees[0] = new BigInteger(AccountUtil.multy18(this.sellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(this.sellFeeMax));
        fees[2] = new BigInteger(this.sellFeeRatio);
        fees[3] = new BigInteger(AccountUtil.multy18(this.buyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(this.buyFeeMax));
        fees[5] = new BigInteger(this.buyFeeRatio);
        return Contracts.encodeCall(getContractC_M(), new Tuple(this.mycode,  fees));
    }

    @Override
    public BrokerChangeDefaultSubFeeResp buildAccResp() {
        return new BrokerChangeDefaultSubFeeResp();
    }

    /**
     * Explicit accessors; the Lombok annotations on the class only add toString, equals and
     * hashCode over all seven fields.
     */
    public String getMycode() {
        return mycode;
    }

    public String getSellFeeMin() {
        return sellFeeMin;
    }

    public String getSellFeeMax() {
        return sellFeeMax;
    }

    public String getSellFeeRatio() {
        return sellFeeRatio;
    }

    public String getBuyFeeMin() {
        return buyFeeMin;
    }

    public String getBuyFeeMax() {
        return buyFeeMax;
    }

    public String getBuyFeeRatio() {
        return buyFeeRatio;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }

    public void setSellFeeMin(String sellFeeMin) {
        this.sellFeeMin = sellFeeMin;
    }

    public void setSellFeeMax(String sellFeeMax) {
        this.sellFeeMax = sellFeeMax;
    }

    public void setSellFeeRatio(String sellFeeRatio) {
        this.sellFeeRatio = sellFeeRatio;
    }

    public void setBuyFeeMin(String buyFeeMin) {
        this.buyFeeMin = buyFeeMin;
    }

    public void setBuyFeeMax(String buyFeeMax) {
        this.buyFeeMax = buyFeeMax;
    }

    public void setBuyFeeRatio(String buyFeeRatio) {
        this.buyFeeRatio = buyFeeRatio;
    }
}
