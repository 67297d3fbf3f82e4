/*
 * Declares two Retrofit GET calls against the WeChat OAuth endpoints, each returning its parsed
 * JSON as an RxJava Flowable: one exchanges an authorization code for an access token, and the
 * other takes an access token and openid to read the user's profile.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.wechat.WXAccessToken;
import com.evtatro.tosipai.http.data.wechat.WXUserInfo;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WxApiService {

    /**
     * 获取授权令牌
     */
    @GET("/sns/oauth2/access_token")
    Flowable<WXAccessToken> getWXAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * 获取微信个人信息
     */
    @GET("/sns/userinfo")
    Flowable<WXUserInfo> getWXUserInfo(@Query("access_token") String access_token, @Query("openid") String openId);
}
