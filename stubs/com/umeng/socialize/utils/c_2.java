// Stand-in for Umeng share's log utility under its shortened name c_2 (co = a notice to the developer): writes it to the log.
package com.umeng.socialize.utils;

import android.util.Log;

public class c_2 {
    public static void co(String message) {
        Log.w("umengsocial", message);
    }
}
