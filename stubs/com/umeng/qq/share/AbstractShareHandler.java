// Stand-in for Umeng share's platform handler base (not served by the registry): init keeps the activity (weakly),
// the app's name and the QQ API; a platform handler shares through them and reports to shareListener.
package com.umeng.qq.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;

import java.lang.ref.WeakReference;

public abstract class AbstractShareHandler extends QQShareBase {
    protected UMShareListener shareListener;
    protected com.umeng.qq.tencent.a_2 tencentApi;
    protected WeakReference<Activity> weakActivity = new WeakReference<Activity>(null);
    private HandlerConfig config = new HandlerConfig("");

    /** The app settings a handler shares with. */
    public static class HandlerConfig {
        private final String appName;

        HandlerConfig(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    public void init(Context context, PlatformConfig.Platform platform) {
        if (context instanceof Activity) {
            weakActivity = new WeakReference<Activity>((Activity) context);
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        config = new HandlerConfig(label == null ? "" : label.toString());
        tencentApi = new com.umeng.qq.tencent.a_2(context);
    }

    public HandlerConfig getConfig() {
        return config;
    }

    public abstract int getRequestCode();

    public abstract boolean share(ShareContent content, UMShareListener listener);

    public boolean isInstalled() {
        return true;
    }

    public boolean isSupportAuth() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
