// Stand-in for Boxing's Boxing under its shortened name a_2 (a = of, a(Context, Class) = withIntent): delegates to Boxing.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;

import com.bilibili.boxing.model.config.BoxingConfig;

public class a_2 {
    private final Boxing boxing;

    private a_2(Boxing boxing) {
        this.boxing = boxing;
    }

    public static a_2 a(BoxingConfig config) {
        return new a_2(Boxing.of(config));
    }

    public a_2 a(Context context, Class<?> cls) {
        boxing.withIntent(context, cls);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        boxing.start(activity, requestCode);
    }
}
