package norberel.umenglibrary;

/** 
 * {@link R}中插入了App所有资源的ID（定义在{@link layout}、{@link drawable}等子类中）。
 * Umeng SDK会使用到部分资源，为避免与App中的ID冲突，特将SDK所使用到的所有ID表诸如此。<br>
 * {@link R} inserts IDs（Defined in subclasses such as {@link #layout},
 * {@link #drawable}）for all App's resources.<br>
 * To avoid the conflict with the ID of App, we list all resource IDs
 * used  in SDK as below.
 */
public final class R {

    /**
     * 所使用到的样式发资源ID
     */
    public static final class style {
        public static final int ACPLDialog = 0x7f0f0000;
        public static final int Theme_UMDefault = 0x7f0f0150;
        public static final int Theme_UMDialog = 0x7f0f0151;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0f01dc;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0f01dd;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0f01de;
        public static final int umeng_socialize_divider = 0x7f0f01df;
        public static final int umeng_socialize_edit_padding = 0x7f0f01e0;
        public static final int umeng_socialize_list_item = 0x7f0f01e1;
        public static final int umeng_socialize_popup_dialog = 0x7f0f01e2;
    }
    
    /**
     * 所使用到的字符串资源ID
     */
    public static final class string {
    	public static final int umeng_example_home_btn_plus = 0x7f0e00eb;
        public static final int umeng_socialize_cancel_btn_str = 0x7f0e00ec;
        public static final int umeng_socialize_content_hint = 0x7f0e00ed;
        public static final int umeng_socialize_female = 0x7f0e00ee;
        public static final int umeng_socialize_mail = 0x7f0e00ef;
        public static final int umeng_socialize_male = 0x7f0e00f0;
        public static final int umeng_socialize_send_btn_str = 0x7f0e00f1;
        public static final int umeng_socialize_share = 0x7f0e00f2;
        public static final int umeng_socialize_sharetodouban = 0x7f0e00f3;
        public static final int umeng_socialize_sharetolinkin = 0x7f0e00f4;
        public static final int umeng_socialize_sharetorenren = 0x7f0e00f5;
        public static final int umeng_socialize_sharetosina = 0x7f0e00f6;
        public static final int umeng_socialize_sharetotencent = 0x7f0e00f7;
        public static final int umeng_socialize_sharetotwitter = 0x7f0e00f8;
        public static final int umeng_socialize_sina = 0x7f0e00f9;
        public static final int umeng_socialize_sms = 0x7f0e00fa;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f0e00fb;
        public static final int umeng_socialize_text_alipay_key = 0x7f0e00fc;
        public static final int umeng_socialize_text_dingding_key = 0x7f0e00fd;
        public static final int umeng_socialize_text_douban_key = 0x7f0e00fe;
        public static final int umeng_socialize_text_dropbox_key = 0x7f0e00ff;
        public static final int umeng_socialize_text_evernote_key = 0x7f0e0100;
        public static final int umeng_socialize_text_facebook_key = 0x7f0e0101;
        public static final int umeng_socialize_text_facebookmessager_key = 0x7f0e0102;
        public static final int umeng_socialize_text_flickr_key = 0x7f0e0103;
        public static final int umeng_socialize_text_foursquare_key = 0x7f0e0104;
        public static final int umeng_socialize_text_googleplus_key = 0x7f0e0105;
        public static final int umeng_socialize_text_instagram_key = 0x7f0e0106;
        public static final int umeng_socialize_text_kakao_key = 0x7f0e0107;
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0e0108;
        public static final int umeng_socialize_text_line_key = 0x7f0e0109;
        public static final int umeng_socialize_text_linkedin_key = 0x7f0e010a;
        public static final int umeng_socialize_text_more_key = 0x7f0e010b;
        public static final int umeng_socialize_text_pinterest_key = 0x7f0e010c;
        public static final int umeng_socialize_text_pocket_key = 0x7f0e010d;
        public static final int umeng_socialize_text_qq_key = 0x7f0e010e;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f0e010f;
        public static final int umeng_socialize_text_renren_key = 0x7f0e0110;
        public static final int umeng_socialize_text_sina_key = 0x7f0e0111;
        public static final int umeng_socialize_text_tencent_key = 0x7f0e0112;
        public static final int umeng_socialize_text_tumblr_key = 0x7f0e0113;
        public static final int umeng_socialize_text_twitter_key = 0x7f0e0114;
        public static final int umeng_socialize_text_vkontakte_key = 0x7f0e0115;

        /**
         * 正在等待分享
         */
        public static final int umeng_socialize_text_waitting_share = 0x7f0e0116;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0e0117;
        public static final int umeng_socialize_text_weixin_fav_key = 0x7f0e0118;
        public static final int umeng_socialize_text_weixin_key = 0x7f0e0119;
        public static final int umeng_socialize_text_wenxin_fav = 0x7f0e011a;
        public static final int umeng_socialize_text_whatsapp_key = 0x7f0e011b;
        public static final int umeng_socialize_text_ydnote_key = 0x7f0e011c;
        public static final int umeng_socialize_text_yixin_key = 0x7f0e011d;
        public static final int umeng_socialize_text_yixincircle_key = 0x7f0e011e;
    }

    /**
     * 所使用到的布局文件资源ID
     */
    public static final class layout {
        /**
         * 分享菜单
         */
        public static final int socialize_share_menu_item = 0x7f0a012e;
        public static final int umeng_socialize_oauth_dialog = 0x7f0a0138;
        public static final int umeng_socialize_share = 0x7f0a0139;

    }

    /**
     * 所使用到ID资源ID
     */
    public static final class id{
        public static final int progress_bar_parent = 0x7f0802af;
        public static final int root = 0x7f0802e4;
        public static final int socialize_image_view = 0x7f080312;

        /**
         * 分享图标名字View
         */
        public static final int socialize_text_view = 0x7f080313;
        public static final int umeng_back = 0x7f08042f;
        public static final int umeng_del = 0x7f080430;
        public static final int umeng_image_edge = 0x7f080431;

        /**
         * 分享按钮
         */
        public static final int umeng_share_btn = 0x7f080432;

        /**
         * 分享图标
         */
        public static final int umeng_share_icon = 0x7f080433;
        public static final int umeng_socialize_follow = 0x7f080434;
        public static final int umeng_socialize_follow_check = 0x7f080435;
        public static final int umeng_socialize_share_bottom_area = 0x7f080436;
        public static final int umeng_socialize_share_edittext = 0x7f080437;
        public static final int umeng_socialize_share_titlebar = 0x7f080438;
        public static final int umeng_socialize_share_word_num = 0x7f080439;
        public static final int umeng_socialize_titlebar = 0x7f08043a;
        public static final int umeng_title = 0x7f08043b;
        public static final int umeng_web_title = 0x7f08043c;
        public static final int webView = 0x7f080453;
    }
    
    /**
     * 所使用到图片资源ID
     */
    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f0705c6;
        public static final int umeng_socialize_btn_bg = 0x7f0705c7;

        /**
         * 编辑界面--Copy
         */
        public static final int umeng_socialize_copy = 0x7f0705c8;

        /**
         * 分享编辑界面--CopyUrl按钮
         */
        public static final int umeng_socialize_copyurl = 0x7f0705c9;
        public static final int umeng_socialize_delete = 0x7f0705ca;

        /**
         * 输入框bg
         */
        public static final int umeng_socialize_edit_bg = 0x7f0705cb;

        /**
         * 微信收藏按钮图片
         */
        public static final int umeng_socialize_fav = 0x7f0705cc;
        public static final int umeng_socialize_menu_default = 0x7f0705cd;

        /**
         * 编辑界面--more
         */
        public static final int umeng_socialize_more = 0x7f0705ce;

        /**
         * 分享编辑界面--qq按钮
         */
        public static final int umeng_socialize_qq = 0x7f0705cf;

        /**
         * 分享编辑界面--qQzone按钮
         */
        public static final int umeng_socialize_qzone = 0x7f0705d0;
        public static final int umeng_socialize_share_music = 0x7f0705d1;
        public static final int umeng_socialize_share_video = 0x7f0705d2;
        public static final int umeng_socialize_share_web = 0x7f0705d3;

        /**
         * 分享编辑界面--新浪按钮
         */
        public static final int umeng_socialize_sina = 0x7f0705d4;

        /**
         * 分享编辑界面--微信按钮
         */
        public static final int umeng_socialize_wechat = 0x7f0705d5;

        /**
         * wechat
         * 编辑界面--朋友圈按钮
         */
        public static final int umeng_socialize_wxcircle = 0x7f0705d6;


        }   
    /**
     * 所使用到dimen资源ID
     */
    public static final class dimen {
        public static final int alphabet_size = 0x7f06004e;
        public static final int umeng_socialize_pad_window_height = 0x7f0600cd;
        public static final int umeng_socialize_pad_window_width = 0x7f0600ce;
    }

    /**
     * 所使用到的颜色资源ID
     */
    public static final class color {
        public static final int umeng_socialize_color_group = 0x7f050175;
        public static final int umeng_socialize_comments_bg = 0x7f050176;
        public static final int umeng_socialize_divider = 0x7f050177;
        public static final int umeng_socialize_edit_bg = 0x7f050178;
        public static final int umeng_socialize_grid_divider_line = 0x7f050179;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f05017a;
        public static final int umeng_socialize_list_item_textcolor = 0x7f05017b;
        public static final int umeng_socialize_shareactivity = 0x7f05017c;
        public static final int umeng_socialize_shareactivitydefault = 0x7f05017d;
        public static final int umeng_socialize_text_friends_list = 0x7f05017e;
        public static final int umeng_socialize_text_share_content = 0x7f05017f;
        public static final int umeng_socialize_text_time = 0x7f050180;
        public static final int umeng_socialize_text_title = 0x7f050181;
        public static final int umeng_socialize_text_ucenter = 0x7f050182;
        public static final int umeng_socialize_ucenter_bg = 0x7f050183;
        public static final int umeng_socialize_web_bg = 0x7f050184;
    }
}
