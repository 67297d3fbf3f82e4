package com.evtatro.tosipai.http.data.video;

import java.io.Serializable;
import java.util.ArrayList;

public class ToShowInfo implements Serializable{

    public long id;//动态ID
    public long user_id;//贴图用户ID
    public String nickname;//用户名
    public String headimg;//头像
    public String gender;//性别
    public String thumb_url;//缩略图url
    public String thumb_size;//缩略图尺寸，用逗号分隔  600,500
    public int earn_points;//  价格
    public int price_points;//  收费
    public String addr;//地址
    public String content;//文字描述
    public long createdate;//发布日期
    public int status;//状态 1已通过；-1已删除
    public String share_url;//分享地址
    public int num_views;//浏览量
    public int num_comments;//评论数
    public int age;//年龄
    public int grade_value;//等级  0 - 10
    public String file_url;//贴图url
    public int is_rec;//首页推荐图：1是，0否
    public int isUserBuyToshow;
    public int vip_mark;//Vip标志  4男vip，3男vip体验，2女vip，1女vip体验
    public int video_ratio_mode;
    public int not_buy;
    public String duration;

    public ArrayList<VideoComment> commentlist;
    public class VideoComment implements Serializable{
        public int content_type;
        public String target_username;
        public String content;
        public String username;
    }
}
