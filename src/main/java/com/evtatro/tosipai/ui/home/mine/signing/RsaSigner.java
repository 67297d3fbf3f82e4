/*
 * Produces a Base64 RSA signature of a string. The Base64 PKCS#8 private key is decoded into a
 * PrivateKey, the UTF-8 bytes of the content are signed with SHA1WithRSA or SHA256WithRSA, and the
 * signature bytes are Base64-encoded.
 */
package com.evtatro.tosipai.ui.home.mine.signing;

import com.evtatro.tosipai.ui.home.mine.pay.Base64Codec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名工具类
 */
public class RsaSigner {

    private static final String KEY_ALGORITHM_RSA = "RSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";
    private static final String SIGN_ALGORITHM_SHA256 = "SHA256WithRSA";

    private static String getSignAlgorithm(boolean sha256) {
        if (sha256) {
            return SIGN_ALGORITHM_SHA256;
        } else {
            return SIGN_ALGORITHM_SHA1;
        }
    }

    /**
     * Returns null after printing the stack trace if any step throws, such as on a malformed key.
     * Passing sha256 as false selects SHA-1.
     */
    public static String sign(String content, String privateKey, boolean sha256) {
        String RSA_PRIVATE = privateKey;
        String charset = DEFAULT_CHARSET;

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(RSA_PRIVATE));
            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM_RSA);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            java.security.Signature signature = java.security.Signature
                    .getInstance(getSignAlgorithm(sha256));

            signature.initSign(priKey);
            // The charset fixes the exact bytes that are signed, so a verifier must hash the same
            // UTF-8 encoding of the content.
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
