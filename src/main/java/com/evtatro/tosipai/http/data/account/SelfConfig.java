/*
 * Plain holder of per-user settings: the ranking page address plus int flags and counts, with no
 * behavior, so the code that reads each value gives it meaning.
 */
package com.evtatro.tosipai.http.data.account;

/**
 * 用户个人配置信息
 */
public class SelfConfig {

    /**
     * 排行榜地址
     */
    public String rank_url;

    public int is_video_hello;

    public int redbag_video_mass;

    public int is_rebbag_mass;

    public int reg_show_num;

    public int bind_wechat_show_num;

    public int bind_mobile_show_num;

    /**
     * 是否可以发送视频
     */
    public int is_can_send_video;

}
