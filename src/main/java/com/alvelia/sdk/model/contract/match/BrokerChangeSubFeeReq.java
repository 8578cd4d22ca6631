/*
 * Converts a changeBrokerSubFee call for "SOTC" between a hex payload and fields: a sub code, a
 * sub address and six fee strings. The payload tuple is code, address as a BigInteger, then the
 * fee array, and toBytes and fromBytes must agree on that order.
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
public class BrokerChangeSubFeeReq extends AbsContractCallReq<BrokerChangeSubFeeResp> {
    private String subcode;
    /**
     * Held as a hex string without a prefix, since toBytes parses it with radix 16; a "0x" prefix
     * would make that parse throw.
     */
    private String subaddr;

    private String sellFeeMin;
    private String sellFeeMax;
    private String sellFeeRatio;

    private String buyFeeMin;
    private String buyFeeMax;
    private String buyFeeRatio;

    public BrokerChangeSubFeeReq() {
        super("SOTC", "changeBrokerSubFee");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        this.subcode = tp.get(0);
        // toString(16) yields lowercase hex and drops leading zeros, e.g. value 0x0a1b becomes
        // "a1b", so the result is passed through AccountUtil.fixAddr.
        this.subaddr = ((BigInteger) tp.get(1)).toString(16);
        this.subaddr = AccountUtil.fixAddr(this.subaddr);
        // Same six-slot layout as the default-fee request: sell min, max and ratio, then buy min,
        // max and ratio; min and max go through div18 and ratios stay raw integers.
        BigInteger[] fees = tp.get(2);
        this.sellFeeMin = AccountUtil.div18(fees[0].toString());
        this.sellFeeMax = AccountUtil.div18(fees[1].toString());
        this.sellFeeRatio = fees[2].toString();
        this.buyFeeMin = AccountUtil.div18(fees[3].toString());
        this.buyFeeMax = AccountUtil.div18(fees[4].toString());
        this.buyFeeRatio = fees[5].toString();
    }

    @Override
    public String toBytes() {
        // Min and max fees go through AccountUtil.multy18 while ratios are parsed as given; any
        // null or non-integer input makes new BigInteger throw.
        BigInteger[] fees = new BigInteger[6];
        fees[0] = new BigInteger(AccountUtil.multy18(this.sellFeeMin));
        fees[1] = new BigInteger(AccountUtil.multy18(this.sellFeeMax));
        fees[2] = new BigInteger(this.sellFeeRatio);
        fees[3] = new BigInteger(AccountUtil.multy18(this.buyFeeMin));
        fees[4] = new BigInteger(AccountUtil.multy18(this.buyFeeMax));
        fees[5] = new BigInteger(this.buyFeeRatio);
        return Contracts.encodeCall(getContractC_M(), new Tuple(this.subcode, new BigInteger(this.subaddr, 16), fees));
    }

    @Override
    public BrokerChangeSubFeeResp buildAccResp() {
        return new BrokerChangeSubFeeResp();
    }

    /**
     * Explicit accessors; Lombok adds only toString, equals and hashCode here.
     */
    public String getSubcode() {
        return subcode;
    }

    public String getSubaddr() {
        return subaddr;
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

    public void setSubcode(String subcode) {
        this.subcode = subcode;
    }

    public void setSubaddr(String subaddr) {
        this.subaddr = subaddr;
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
