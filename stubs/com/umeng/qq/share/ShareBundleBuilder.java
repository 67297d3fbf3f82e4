// Stand-in for Umeng share's QQ share-parameter builder (not served by the registry): turns the share content (a web
// card) into the QQ share Bundle; content that cannot be shared gives a Bundle with only "error".
package com.umeng.qq.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMWeb;

public class ShareBundleBuilder {
    private final ShareContent content;

    public ShareBundleBuilder(ShareContent content) {
        this.content = content;
    }

    public Bundle buildBundle(String appName) {
        Bundle bundle = new Bundle();
        UMWeb web = content == null ? null : content.mMedia;
        if (web == null) {
            bundle.putString("error", "nothing to share");
            return bundle;
        }
        if (TextUtils.isEmpty(web.toUrl())) {
            bundle.putString("error", "the web card has no address");
            return bundle;
        }
        bundle.putInt("req_type", 1);
        bundle.putString("title", web.getTitle());
        bundle.putString("summary", web.getDescription());
        bundle.putString("targetUrl", web.toUrl());
        bundle.putString("appName", appName);
        return bundle;
    }
}
