/*
 * Holds the four broker limits for the changeBrokerBuySellLimit call on the SOTC contract and
 * converts them to and from call data. Each limit is kept as a string. toBytes passes it through
 * AccountUtil.multy18 and parses the result as an integer, and fromBytes turns each decoded
 * integer back with AccountUtil.div18. The wire order is min buy, max buy, min sell, max sell.
 */
package com.alvelia.sdk.model.contract.match.manager;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;
import lombok.Data;

import java.math.BigInteger;

@Data
public class ChangeBrokerBuySellLimitReq extends AbsContractCallReq<ChangeBrokerBuySellLimitResp> {
    /**
     * Each limit must be non-null and in a form that multy18 turns into a whole-number string, or
     * new BigInteger in toBytes fails.
     */
    private String minBuyLimit;
    private String maxBuyLimit;
    private String minSellLimit;
    private String maxSellLimit;

    public ChangeBrokerBuySellLimitReq() {
        super("SOTC", "changeBrokerBuySellLimit");
    }

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        // Positions 0 to 3 map to the fields in declaration order, so swapping two lines would mix
        // up buy and sell limits.
        this.minBuyLimit = AccountUtil.div18(((BigInteger) tp.get(0)).toString());
        this.maxBuyLimit = AccountUtil.div18(((BigInteger) tp.get(1)).toString());
        this.minSellLimit = AccountUtil.div18(((BigInteger) tp.get(2)).toString());
        this.maxSellLimit = AccountUtil.div18(((BigInteger) tp.get(3)).toString());
    }

    @Override
    public String toBytes() {
        return Contracts.encodeCall(getContractC_M(), new Tuple(new BigInteger(AccountUtil.multy18(this.minBuyLimit)),
                new BigInteger(AccountUtil.multy18(this.maxBuyLimit)),
                new BigInteger(AccountUtil.multy18(this.minSellLimit)),
                new BigInteger(AccountUtil.multy18(this.maxSellLimit))));
    }

    @Override
    public ChangeBrokerBuySellLimitResp buildAccResp() {
        return new ChangeBrokerBuySellLimitResp();
    }
}
