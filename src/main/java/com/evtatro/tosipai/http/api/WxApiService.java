package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.wechat.WXAccessToken;
import com.evtatro.tosipai.http.data.wechat.WXUserInfo;

import io.a.l_2;

import j.c.f_2;
import j.c.t;

/**
 * getWXUserInfo needs the access token and openid that come back from getWXAccessToken, so that
 * call must succeed first.
 */
public interface WxApiService {

    /**
     * 获取授权令牌
     */
    @f_2("/sns/oauth2/access_token")
    l_2<WXAccessToken> getWXAccessToken(@t("appid") String appid, @t("secret") String secret, @t("code") String code, @t("grant_type") String grantType);

    /**
     * 获取微信个人信息
     */
    @f_2("/sns/userinfo")
    l_2<WXUserInfo> getWXUserInfo(@t("access_token") String access_token, @t("openid") String openId);
}
