// Stand-in for Umeng share's SHARE_MEDIA (not served by the registry): the share platforms. A class rather than an enum so that the shortened name com.umeng.socialize.b.c_2 can be the same type.
package com.umeng.socialize.bean;

public class SHARE_MEDIA {
    public static final SHARE_MEDIA WEIXIN = new SHARE_MEDIA("WEIXIN");
    public static final SHARE_MEDIA WEIXIN_CIRCLE = new SHARE_MEDIA("WEIXIN_CIRCLE");
    public static final SHARE_MEDIA WEIXIN_FAVORITE = new SHARE_MEDIA("WEIXIN_FAVORITE");
    public static final SHARE_MEDIA SINA = new SHARE_MEDIA("SINA");

    private final String name;

    protected SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
