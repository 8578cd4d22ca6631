package com.alvelia.sdk.util;

import java.math.BigDecimal;

/**
 * Converts amounts between the chain's 18-decimal integers and plain decimals.
 */
public final class AccountUtil {

    private AccountUtil() {
    }

    /** value / 10^18 as a plain decimal, trailing zeros stripped: "1500000000000000000" gives "1.5". */
    public static String div18(String value) {
        return new BigDecimal(value).movePointLeft(18).stripTrailingZeros().toPlainString();
    }

    /** value x 10^18 as a plain string: "1.5" gives "1500000000000000000". */
    public static String multy18(String value) {
        return new BigDecimal(value).movePointRight(18).stripTrailingZeros().toPlainString();
    }

    /** Left-pads bare hex to the 40 digits of an address. */
    public static String fixAddr(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < 40; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }
}
