package com.evtatro.tosipai.http.data.video;

public class ShowComment {
    public long id;//评论ID
    public long target_id;//楼中楼用到该评论的id值   0的表示第一层
    public String target_username;//楼中楼用到该评论的来源用户名  默认传空
    public String target_headimg;
    public String target_gender;
    public long target_level;
    public String content;//评论内容
    public int content_type;//评论内容类型  1文字  2贴图  3语音
    public String content_file;//语音文件
    public int duration;//语音文件时长
    public long show_id;//短视频ID
    public long show_user_id;//短视频发布用户ID
    public String show_thumb_url;
    public String show_content;
    public int show_content_type;//内容种类：1文字，2贴图，3语音  默认传空
    public int status;//状态  0审核中   1已过审   2审核失败   -1已删除
    public int vip_mark;//Vip标志  默认为0
    public String username;//用户名
    public String headimg;//头像
    public String gender;//性别
    public int level;
    public long createdate;//创建时间
    public long user_id;
}
