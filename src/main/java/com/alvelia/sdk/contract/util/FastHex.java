package com.alvelia.sdk.contract.util;

/**
 * Lowercase hex without a 0x prefix, both ways.
 */
public final class FastHex {

    private FastHex() {
    }

    public static String bytesToHexString(byte[] bytes) {
        return com.esaulpaugh.headlong.util.FastHex.encodeToString(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        return com.esaulpaugh.headlong.util.FastHex.decode(hex);
    }
}
