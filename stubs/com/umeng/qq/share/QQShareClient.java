// Stand-in for Umeng share's QQ share client (not served by the registry): the context and platform name a QQ
// handler was set up with.
package com.umeng.qq.share;

import android.content.Context;

public class QQShareClient {
    private final Context context;
    private final String platform;

    public QQShareClient(Context context, String platform) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.platform = platform;
    }
}
