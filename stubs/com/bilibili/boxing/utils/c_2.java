// Stand-in for Boxing's BoxingFileHelper under its shortened name c_2 (B = getCacheDir): the picker's cache directory.
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public class c_2 {
    /** The directory for crop output, created if needed; "" when no storage can be used. */
    public static String B(Context context) {
        if (context == null) {
            return "";
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        if (base == null) {
            return "";
        }
        File dir = new File(base, "boxing");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }
}
