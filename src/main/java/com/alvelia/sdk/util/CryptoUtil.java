/*
 * Hashes with Keccak-256, converts between hex and bytes through FastHex, and signs with ECDSA
 * over secp256k1. The curve domain is built once in static fields and shared by every call to
 * sign. sign hashes its input with sha3 itself, so callers pass raw bytes, not a digest.
 */
package com.alvelia.sdk.util;

import com.alvelia.sdk.contract.util.FastHex;

import java.math.BigInteger;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.KeccakDigest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.HMacDSAKCalculator;
import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * Keccak-256, hex conversion and secp256k1 signing.
 */
public final class CryptoUtil {

    private static final X9ECParameters CURVE = SECNamedCurves.getByName("secp256k1");
    /**
     * Built once from the named curve's generator, order and cofactor, and reused by each
     * signature.
     */
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(),
            CURVE.getN(), CURVE.getH());

    private CryptoUtil() {
    }

    public static byte[] sha3(byte[] data) {
        // BouncyCastle's KeccakDigest keeps the original Keccak padding, so its output differs
        // from NIST SHA3-256 for the same input.
        KeccakDigest digest = new KeccakDigest(256);
        digest.update(data, 0, data.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    public static byte[] hexStrToBytes(String hex) {
        return FastHex.hexStringToBytes(hex);
    }

    public static String bytesToHexStr(byte[] bytes) {
        return FastHex.bytesToHexString(bytes);
    }

    /**
     * secp256k1 ECDSA (deterministic k) over sha3(data); the hex of r and s, 32 bytes each.
     */
    public static String sign(String privateKey, byte[] data) {
        // k is derived with HMAC-SHA256 from the key and the hash, so the same key and data always
        // give the same signature.
        ECDSASigner signer = new ECDSASigner(new HMacDSAKCalculator(new SHA256Digest()));
        signer.init(true, new ECPrivateKeyParameters(new BigInteger(privateKey, 16), DOMAIN));
        BigInteger[] rs = signer.generateSignature(sha3(data));
        // r and s are each zero-padded to 64 hex digits, so the result is always 128 characters
        // with no recovery byte.
        return String.format("%064x%064x", rs[0], rs[1]);
    }
}
