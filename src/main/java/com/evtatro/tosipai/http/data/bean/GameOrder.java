/*
 * Plain record of one game challenge between two users. It holds ids, scores, IP strings, create
 * and modify times, the invite text, names, avatars and genders for both sides, and the game's
 * title, link, description and thumbnail. It has no behavior.
 */
package com.evtatro.tosipai.http.data.bean;

/**
 * game_id is a String here, while GameInfo.id is an int, so matching an order to a GameInfo needs
 * a conversion.
 */
public class GameOrder {
    /**
     * 主键ID
     */
    public int id;
    /**
     * 游戏ID
     */
    public String game_id;
    /**
     * 发起用户ID
     */
    public String fromid;
    /**
     * 应战用户ID
     */
    public String toid;
    /**
     * 发起用户得分
     */
    public int from_score;
    /**
     * 应战用户得分
     */
    public int to_score;
    /**
     * 发起时候的IP
     */
    public String fromip;
    /**
     * 接受时候的IP
     */
    public String toip;
    /**
     * A third address string, kept beside fromip and toip.
     */
    public String from_reqip;
    /**
     * 创建时间
     */
    public int createdate;
    /**
     * 修改时间
     */
    public int modifydate;
    /**
     * 游戏标题
     */
    public String game_title;
    /**
     * 邀请语
     */
    public String content;
    /**
     * 发起用户昵称
     */
    public String from_username;
    /**
     * 应战用户昵称
     */
    public String to_username;
    /**
     * 头像
     */
    public String from_headimg;
    /**
     * 头像
     */
    public String to_headimg;
    /**
     * 游戏的URL地址
     */
    public String game_url;
    /**
     * 游戏的简介
     */
    public String game_des;
    /**
     * 游戏的缩略图
     */
    public String game_thumb;
    /**
     * 性别
     */
    public String from_gender;
    /**
     * 性别
     */
    public String to_gender;
    public int status;

}
