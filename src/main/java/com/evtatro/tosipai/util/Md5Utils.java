/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null if the
 * MD5 algorithm is unavailable.
 */
package com.evtatro.tosipai.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	public static String getMD5(String val) {

		byte[] hash = null;
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the same text could hash differently
			// if that charset differs.
			md5.update(val.getBytes());
			hash = md5.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Bytes below 0x10 get a leading zero, so 0x05 becomes "05" and the output is
				// always two characters per byte.
				if ((0xff & hash[i]) < 0x10) {
					hexString.append("0"
							+ Integer.toHexString((0xFF & hash[i])));
				} else {
					hexString.append(Integer.toHexString(0xFF & hash[i]));
				}
			}
			
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
