package com.evtatro.tosipai.ui.home.mine.pay;

import android.util.Base64;

/**
 * Base64 for the signing helper: standard alphabet, no line breaks. decode also accepts text with
 * line breaks (keys pasted as PEM bodies), and gives an empty array for null or empty input.
 */
public class Base64Codec {

    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
