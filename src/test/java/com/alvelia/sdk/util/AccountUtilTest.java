/*
 * Checks AccountUtil's conversion between decimal amounts and integer strings scaled by 10^18 in
 * both directions, and its left-padding of bare hex to 40-digit addresses.
 */
package com.alvelia.sdk.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class AccountUtilTest {

    @Test
    void scalesAmountsByTenToTheEighteenBothWays() {
        // 1500000000000000000 / 10^18 = 1.5 with no trailing zeros, and 10^20 gives "100" with no
        // decimal point.
        assertEquals("1.5", AccountUtil.div18("1500000000000000000"));
        assertEquals("100", AccountUtil.div18("100000000000000000000"));
        assertEquals("0", AccountUtil.div18("0"));
        assertEquals("1500000000000000000", AccountUtil.multy18("1.5"));
        assertEquals("0", AccountUtil.multy18("0"));
        // More than 18 decimals is not a whole number of units, so the callers' BigInteger refuses it.
        assertThrows(NumberFormatException.class, () -> new BigInteger(AccountUtil.multy18("0.0000000000000000001")));
    }

    @Test
    void fixAddrPadsBareHexToFortyDigits() {
        // "ff" gets 38 leading zeros to reach 40 digits, and parsing either form as base 16 gives
        // the same number, 255.
        assertEquals("00000000000000000000000000000000000000ff", AccountUtil.fixAddr("ff"));
        assertEquals(new BigInteger("ff", 16), new BigInteger(AccountUtil.fixAddr("ff"), 16));
    }
}
