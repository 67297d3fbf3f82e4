// Stand-in for Umeng share's QQ "client missing" report (not served by the registry): tells the share listener QQ is
// not installed.
package com.umeng.qq.share;

import com.umeng.socialize.UMShareListener;

public class InstallRedirectTask implements Runnable {
    private final QQShareHandler handler;
    private final UMShareListener listener;

    public InstallRedirectTask(QQShareHandler handler, UMShareListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            new NotInstalledTask(handler, listener).run();
        }
    }
}
