/*
 * Builds the SOTC contract's matchBuyOrder call: fromBytes decodes hex call data into order id,
 * amount and pay type, and toBytes encodes them back. The amount is kept as a string, passed
 * through AccountUtil.div18 on decode and multy18 on encode.
 */
package com.alvelia.sdk.model.contract.match;

import com.alvelia.sdk.contract.Contracts;
import com.alvelia.sdk.contract.abi.Tuple;
import com.alvelia.sdk.model.contract.AbsContractCallReq;
import com.alvelia.sdk.util.AccountUtil;

import java.math.BigInteger;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 匹配买单
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BuyOrderReq extends AbsContractCallReq<BuyOrderResp> {

    public BuyOrderReq(){
        super("SOTC", "matchBuyOrder");
    }

    private String orderId;
    private String orderAmount;
    private int payType;

    @Override
    public void fromBytes(String hexBytesString) throws Exception {
        Tuple tp = Contracts.decodeCall(getContractC_M(), hexBytesString);
        orderId = tp.get(0);
        BigInteger amt = tp.get(1);
        orderAmount = AccountUtil.div18(amt.toString(10));
        // The decoder must yield an Integer in this slot, or this throws ClassCastException.
        payType = tp.get(2);
    }

    @Override
    public String toBytes() {
        // new BigInteger throws NumberFormatException unless multy18 returns a plain base-10
        // integer string; the tuple order must match the slots fromBytes reads, 0 to 2.
        return Contracts.encodeCall(getContractC_M(), new Tuple(orderId, new BigInteger(AccountUtil.multy18(orderAmount)), payType));
    }

    @Override
    public BuyOrderResp buildAccResp() {
        return new BuyOrderResp();
    }
}
