/*
 * Plain holder of one game entry: id, title, description, link, two thumbnail addresses and a
 * status int.
 */
package com.evtatro.tosipai.http.data.bean;

public class GameInfo {

    /**
     * 游戏ID
     */
    public int id;
    /**
     * 游戏标题
     */
    public String title;
    /**
     * 游戏介绍
     */
    public String des;
    /**
     * 游戏跳转地址
     */
    public String url;
    /**
     * 缩略图
     */
    public String thumb;
    /**
     * 缩略图_big
     */
    public String thumb_big;
    public int status;

}
