/*
 * Resolves storage paths from a base directory: the base itself, a BaiduMapSDK folder under it,
 * and two further directories read by c() and d(). The one-argument constructor uses external
 * storage as the base and the app cache dir for c(), and d() returns an empty string. The
 * four-argument constructor uses the given base, returns <base>/BaiduMapSDK/cache from c() and the
 * app cache dir from d(). Equality depends only on the base path.
 */
package com.baidu.mapapi.d;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class e_2 {
    private final boolean a;
    private final String b;
    private final String c;
    private final String d;
    private final String e;
    private final String f;

    e_2(Context context) {
        super();
        // In this mode a is false and e and f are empty, so d() returns an empty string.
        a = false;
        b = Environment.getExternalStorageDirectory().getAbsolutePath();
        c = b + File.separator + "BaiduMapSDK";
        d = context.getCacheDir().getAbsolutePath();
        e = "";
        f = "";
    }

    e_2(String baseDir, boolean hasCustomUI, String customUIDir, Context context) {
        a = hasCustomUI;
        this.b = baseDir;
        c = this.b + File.separator + "BaiduMapSDK";
        // Here c() points inside the SDK folder, and the app cache dir moves to e, which d()
        // reads.
        d = c + File.separator + "cache";
        e = context.getCacheDir().getAbsolutePath();
        f = customUIDir;
    }

    public String a() {
        return b;
    }

    /**
     * Recomputes the value stored in field c; no getter returns that field directly.
     */
    public String b() {
        return b + File.separator + "BaiduMapSDK";
    }

    public String c() {
        return d;
    }

    public String d() {
        return e;
    }

    @Override
    public boolean equals(Object anObject) {
        boolean isEqual = false;
        if ((anObject == null) || (!e_2.class.isInstance(anObject))) {
            return false;
        }
        e_2 other = (e_2) anObject;
        // Only b is compared, so two instances with the same base but different custom-UI
        // arguments are equal.
        isEqual = b.equals(other.b);
        return isEqual;
    }
}
