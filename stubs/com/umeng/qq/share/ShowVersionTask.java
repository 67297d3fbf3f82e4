// Stand-in for Umeng share's QQ "not set up" notice (not served by the registry): says which QQ build (lite/full)
// is missing its set-up and reports the share as failed.
package com.umeng.qq.share;

import com.umeng.socialize.UMShareListener;

public class ShowVersionTask implements Runnable {
    private final UMShareListener listener;
    private final String version;

    public ShowVersionTask(QQShareHandler handler, UMShareListener listener, String version) {
        this.listener = listener;
        this.version = version;
    }

    @Override
    public void run() {
        String message = "QQ (" + version + ") is not set up: init was not called";
        com.umeng.socialize.utils.c_2.co(message);
        if (listener != null) {
            listener.onError(com.umeng.socialize.b.c_2.QQ,
                    new Throwable(com.umeng.socialize.b.e_2.ShareFailed.getMessage() + message));
        }
    }
}
