// Stand-in for Umeng share's QQ sign-in handler (not served by the registry; a sign-in service): no QQ sign-in
// happens here. authorize() keeps the listener and answers on the main thread with an error: not installed when
// the QQ client is missing, authorisation failed otherwise. No token is ever kept, so resetAuth() has nothing to
// clear.
package com.umeng.qq.share;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.UMAuthListener;

public class QQAuthHandler {
    public UMAuthListener authorizeListener;
    private final Context context;

    public QQAuthHandler(Context context) {
        this.context = context;
    }

    public void resetAuth() {
    }

    public void authorize(final UMAuthListener listener) {
        authorizeListener = listener;
        final boolean installed = isQQInstalled();
        com.umeng.socialize.c.a_2.g(new Runnable() {
            @Override
            public void run() {
                String message = installed
                        ? com.umeng.socialize.b.e_2.AuthorizeFailed.getMessage() + "QQ sign-in is not available"
                        : com.umeng.socialize.b.e_2.NotInstall.getMessage();
                listener.onError(com.umeng.socialize.b.c_2.QQ, 0, new Throwable(message));
            }
        });
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
