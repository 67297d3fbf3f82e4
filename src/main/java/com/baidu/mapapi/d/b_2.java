/*
 * Builds an identifier string of the form fingerprint;packageName for the running app. a(Context)
 * looks up the package's first signing certificate and parses it as X.509. It takes the SHA-1
 * digest of the encoded certificate, turns the digest into uppercase hex through a_2.a, and puts a
 * colon after each pair of hex digits. A failed package lookup or certificate parse is printed and
 * yields an empty fingerprint, so the result then starts with ';'.
 */
package com.baidu.mapapi.d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class b_2 {

    /**
     * 获取签名以及包名
     *
     * @param context 应用上下文
     * @return 签名key
     */
    public static String a(Context context) {
        String packageName = context.getPackageName();
        String signature = a(context, packageName);
        // For example, fingerprint AB:CD and package com.example.app give AB:CD;com.example.app.
        return signature + ";" + packageName;
    }

    private static String a(Context context, String packageName) {
        String fingerprint = "";
        try {
            // GET_SIGNATURES makes packageInfo.signatures available; only the entry at index 0 is
            // hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            byte[] certificate = packageInfo.signatures[0].toByteArray();

            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate   x509Cert     = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(certificate));
            fingerprint = a(x509Cert);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            fingerprint = "";
        } catch (CertificateException e) {
            e.printStackTrace();
            fingerprint = "";
        }

        StringBuffer buffer = new StringBuffer();

        // 每两个十六进制字符之间插入冒号
        for (int i = 0; i < fingerprint.length(); i++) {
            buffer.append(fingerprint.charAt(i));
            // A colon follows each odd index except the last one, so "ABCD" becomes "AB:CD". A
            // 20-byte SHA-1 digest gives 40 hex digits and 59 characters.
            if (i > 0 && i % 2 == 1 && i < fingerprint.length() - 1) {
                buffer.append(":");
            }
        }
        return buffer.toString();
    }

    static String a(X509Certificate cert) {
        String fingerprint = null;
        try {
            // Hashes the DER encoding returned by getEncoded(). On CertificateEncodingException
            // the result stays null.
            fingerprint = a_2.a(a(cert.getEncoded()));
        } catch (CertificateEncodingException e) {
        }
        return fingerprint;
    }

    static byte[] a(byte[] input) {
        byte[] digest = null;
        try {
            // Returns the 20-byte digest, or null when no provider supplies SHA1.
            MessageDigest digester = MessageDigest.getInstance("SHA1");
            digest = digester.digest(input);
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }

    static class a_2 {

        /**
         * Each byte becomes two uppercase hex digits, high nibble first, so the output is twice
         * the input length; 0x3C gives "3C". Masking with 0x00F0 before the shift drops a negative
         * byte's sign-extended bits, so -1 gives "FF".
         */
        public static String a(byte[] buffer) {
            char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
            StringBuilder fingerprintBuilder = new StringBuilder(buffer.length
                    * 2);
            for (int i = 0; i < buffer.length; i++) {
                fingerprintBuilder
                        .append(HEX_CHARS[(buffer[i] & 0x00F0) >> 4]);
                fingerprintBuilder.append(HEX_CHARS[(buffer[i] & 0x000F)]);
            }
            return fingerprintBuilder.toString();
        }
    }
}
