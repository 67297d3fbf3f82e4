// Stand-in for Umeng share's SHARE_MEDIA under its shortened name c_2: the QQ platforms, of the same type as SHARE_MEDIA.
package com.umeng.socialize.b;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class c_2 extends SHARE_MEDIA {
    public static final c_2 QQ = new c_2("QQ", "QQ");
    public static final c_2 QZONE = new c_2("QZONE", "QQ空间");

    private c_2(String name, String showWord) {
        super(name, showWord);
    }
}
