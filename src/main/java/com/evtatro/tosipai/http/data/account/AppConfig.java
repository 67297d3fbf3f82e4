/*
 * Plain holder of app-wide settings: the opening video and its thumbnail, the splash image, the
 * tab setup and several int flags, such as whether chat is allowed.
 */
package com.evtatro.tosipai.http.data.account;

public class AppConfig {

    /**
     * 开场视频URL
     */
    public String auth_video_demo;

    /**
     * 开场视频缩略图
     */
    public String auth_video_thum;

    public String index_tab;

    public int show_hot;

    /**
     * 是否可以使用聊天功能
     */
    public int is_can_chat;

    public int is_can_recoder_dz_video;

    public int is_repeat_video;

    /**
     * 视频显示的模式
     */
    public int show_video_mode;

    /**
     * 启动页图片地址
     */
    public String splash_url;

    public String dz_video_flower;

    public String dz_angel_flower;
}
