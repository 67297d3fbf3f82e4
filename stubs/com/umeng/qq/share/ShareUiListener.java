// Stand-in for Umeng share's QQ share UI listener (not served by the registry): QQ's answer to a share, passed on to
// the share listener as QQ (as QQUiListener does).
package com.umeng.qq.share;

import com.umeng.socialize.UMShareListener;

public class ShareUiListener extends QQUiListener {
    public ShareUiListener(QQShareHandler handler, UMShareListener listener) {
        super(handler, listener);
    }
}
