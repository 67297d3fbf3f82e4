// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.EMLog (not served by the registry):
// debug log line to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
