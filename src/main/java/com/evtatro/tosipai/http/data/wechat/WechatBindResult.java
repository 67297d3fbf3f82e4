/*
 * Pairs a WeChat openid with a user id, both kept as package-private strings.
 */
package com.evtatro.tosipai.http.data.wechat;

public class WechatBindResult {
    String openid;
    String user_id;
}
