/*
 * Plain holder of the signed-in user's account: id, profile fields, password and token, with login
 * and admin kept as ints.
 */
package com.evtatro.tosipai.http.data.account;

/**
 * 用户登录信息实体
 */
public class UserAccounts {

    public long user_id;
    public String mobile;
    public String nickname;
    public String image_url;
    public String gender;
    public String password;
    public String token;

    /**
     * 是否登录完成
     */
    public int login;
    /**
     * 是否是管理员用户
     */
    public int admin;
}
