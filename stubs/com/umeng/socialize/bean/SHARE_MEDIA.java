// Stand-in for Umeng share's SHARE_MEDIA (not served by the registry): the share platforms, each with the word the share board shows. A class rather than an enum so that the shortened name com.umeng.socialize.b.c_2 can be the same type.
package com.umeng.socialize.bean;

public class SHARE_MEDIA {
    public static final SHARE_MEDIA WEIXIN = new SHARE_MEDIA("WEIXIN", "微信");
    public static final SHARE_MEDIA WEIXIN_CIRCLE = new SHARE_MEDIA("WEIXIN_CIRCLE", "微信朋友圈");
    public static final SHARE_MEDIA WEIXIN_FAVORITE = new SHARE_MEDIA("WEIXIN_FAVORITE", "微信收藏");
    public static final SHARE_MEDIA SINA = new SHARE_MEDIA("SINA", "新浪微博");

    private final String name;
    private final String showWord;

    protected SHARE_MEDIA(String name, String showWord) {
        this.name = name;
        this.showWord = showWord;
    }

    public String showWord() {
        return showWord;
    }

    @Override
    public String toString() {
        return name;
    }
}
