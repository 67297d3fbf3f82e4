// Stand-in for Umeng share's QQ user-info helper (not served by the registry): the sign-in handler and the listener
// that gets the user's profile (or its error).
package com.umeng.qq.share;

import com.umeng.socialize.UMAuthListener;

public class QQAuthHelper {
    public QQAuthHandler handler;
    public UMAuthListener infoListener;
}
