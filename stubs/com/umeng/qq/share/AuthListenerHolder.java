// Stand-in for Umeng share's QQ sign-in listener holder (not served by the registry): the sign-in handler whose
// authorizeListener gets a completed sign-in.
package com.umeng.qq.share;

public class AuthListenerHolder {
    public QQAuthHandler handler;
}
