/*
 * Returns the MD5 of a string's default-charset bytes as 32 lowercase hex digits, or null if the
 * runtime has no MD5 digest; a null input throws.
 */
package videochat.prd.com.qupai_library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String  getMD5(String content){
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(content.getBytes());
            StringBuffer md5code = new StringBuffer();
            for (int i = 0; i < secretBytes.length; i++) {
                int temp = secretBytes[i];
                // Bytes are signed, so -1 becomes 255 and prints as ff, and 10 is padded to 0a to
                // keep two digits per byte.
                if (temp < 0)
                    temp += 256;
                if (temp < 16)
                    md5code.append("0");
                md5code.append(Integer.toHexString(temp));
            }
            return md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
