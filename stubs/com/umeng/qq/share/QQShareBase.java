// Stand-in for Umeng share's QQ handler base (not served by the registry): where a QQ handler keeps the listener of
// its sign-in requests.
package com.umeng.qq.share;

import com.umeng.socialize.UMAuthListener;

public class QQShareBase {
    public UMAuthListener authListener;
}
