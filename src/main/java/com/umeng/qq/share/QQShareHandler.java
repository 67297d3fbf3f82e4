/*
 * Share handler that builds a Bundle from ShareContent and sends it through tencentApi, with the
 * result coming back through onActivityResult under request code 10104. share stores the listener
 * and then branches: no tencentApi posts a version notice, a missing client app may open a
 * download page and posts a redirect task, a builder error goes straight to the listener, and
 * otherwise the bundle is sent. init must run before share because it sets up the base state.
 */
package com.umeng.qq.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;

public class QQShareHandler extends AbstractShareHandler {
    private QQShareClient qqClient;

    @Override
    public void init(Context context, PlatformConfig.Platform platform) {
        super.init(context, platform);
        this.qqClient = new QQShareClient(context, com.umeng.socialize.b.c_2.QQ.toString());
    }

    @Override
    public int getRequestCode() {
        // Must match the request code checked in onActivityResult, since results with any other
        // code are ignored.
        return 10104;
    }

    @Override
    public boolean share(ShareContent content, UMShareListener listener) {
        ShareBundleBuilder builder = new ShareBundleBuilder(content);
        // A null listener keeps the earlier stored shareListener, which is the one the UI listener
        // later wraps.
        if(listener != null) {
            this.shareListener = listener;
        }

        if(this.tencentApi == null) {
            // The label is picked from Config.isUmengQQ and handed to ShowVersionTask for display.
            String version = Config.isUmengQQ.booleanValue()?"精简版":"完整版";
            com.umeng.socialize.c.a_2.g(new ShowVersionTask(this,listener,version));
        } else {
            if(!this.isInstalled()) {
                // QQ is missing: optionally open the download page, then report it
                if(Config.isJumptoAppStore) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse("http://share.example/link/qq/download/");
                    intent.setData(uri);
                    weakActivity.get().startActivity(intent);
                }

                com.umeng.socialize.c.a_2.g(new InstallRedirectTask(this,listener));
                // The not-installed path returns before any bundle is built.
                return false;
            }

            Bundle bundle = builder.buildBundle(this.getConfig().getAppName());
            // The builder reports content problems through an "error" string in the bundle rather
            // than by throwing.
            String error = bundle.getString("error");
            if(!TextUtils.isEmpty(error)) {
                listener.onError(com.umeng.socialize.b.c_2.QZONE,
                        new Throwable(com.umeng.socialize.b.e_2.ShareFailed.getMessage() + error));
            } else if(weakActivity.get() != null && !weakActivity.get().isFinishing()) {
                // The bundle is sent only while the activity exists and is not finishing;
                // otherwise no callback fires.
                this.tencentApi.b(weakActivity.get(), bundle, this.createUiListener(this.shareListener));
            }
        }

        // Returns false on every path, so the caller learns the outcome only through the listener.
        return false;
    }

    public com.umeng.qq.tencent.k_2 createUiListener(UMShareListener listener) {
       return new ShareUiListener(this,listener);
   }

    @Override
    public boolean isInstalled() {
        boolean installed = true;
        // Counts as installed when the activity is gone or finishing; false comes only from a live
        // activity whose tencentApi.c check fails.
        if(weakActivity.get() != null && !weakActivity.get().isFinishing() && !this.tencentApi.c(weakActivity.get())) {
            com.umeng.socialize.utils.c_2.co("请安装" + "qq" + "客户端");
            installed = false;
        }

        return installed;
    }

    @Override
    public boolean isSupportAuth() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 10104) {
            // A fresh ShareUiListener wraps the current shareListener, so whichever listener share
            // stored last receives the result.
            com.umeng.qq.tencent.a_2.a(requestCode, resultCode, data, this.createUiListener(this.shareListener));
        }

    }
}
