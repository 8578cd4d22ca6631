/*
 * Checks that CryptoUtil.sign makes a secp256k1 ECDSA signature over CryptoUtil.sha3 of the data.
 * It rebuilds the public key from the private key and verifies the signature with Bouncy Castle's
 * ECDSASigner. The signature string is read as r in its first 64 hex digits and s in the rest.
 */
package com.alvelia.sdk.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.junit.jupiter.api.Test;

class CryptoUtilTest {

    @Test
    void signatureVerifiesAgainstTheKeysPublicPointOverSha3OfTheData() {
        // A fixed hex private key, read later as a base-16 integer to derive the public point.
        String privateKey = "4c0ab6625fdd4b97f9725e3f91fdaabefeb6d482746a4af40f53399132fc61c1";
        byte[] data = "{\"address\":\"ab\"}".getBytes(StandardCharsets.UTF_8);
        String sig = CryptoUtil.sign(privateKey, data);

        X9ECParameters curve = SECNamedCurves.getByName("secp256k1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        ECDSASigner verifier = new ECDSASigner();
        // The public point is G multiplied by the private key, and init(false, ...) sets the
        // signer up for verification.
        verifier.init(false, new ECPublicKeyParameters(curve.getG().multiply(new BigInteger(privateKey, 16)), domain));
        // Assumes r is exactly 64 hex digits, that is zero-padded to 32 bytes, while s takes
        // whatever digits remain.
        BigInteger r = new BigInteger(sig.substring(0, 64), 16);
        BigInteger s = new BigInteger(sig.substring(64), 16);
        // The digest passed is sha3 of the raw bytes, so verification fails if sign hashed the
        // data another way or signed it unhashed.
        assertTrue(verifier.verifySignature(CryptoUtil.sha3(data), r, s));
    }
}
