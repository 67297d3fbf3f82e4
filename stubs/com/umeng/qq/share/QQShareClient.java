// Stand-in for Umeng share's QQ share client (not served by the registry): made with the context and platform
// name of a QQ handler; nothing asks it for them, so it keeps neither.
package com.umeng.qq.share;

import android.content.Context;

public class QQShareClient {
    public QQShareClient(Context context, String platform) {
    }
}
