package com.alvelia.sdk.model;

/**
 * Signs transaction data with a private key; the signature as hex.
 */
public interface ICrypto {

    String sign(String privateKey, byte[] data);
}
