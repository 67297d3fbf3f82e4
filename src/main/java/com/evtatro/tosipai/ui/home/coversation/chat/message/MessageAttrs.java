/*
 * Collects the string keys under which chat messages carry extra attributes, so every sender and
 * reader uses the same name for each attribute.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.message;

public class MessageAttrs {
    /**
     * Values are matched exactly, so changing one stops messages written with the old key from
     * being read.
     */
    public static final String ATTR_ACTION = "action";

    public static final String ATTR_TYPE = "type";
    public static final String ATTR_URL = "url";
    public static final String ATTR_SYSTEM = "system";


    public static final String ATTR_CUSTOM_TYPE = "custom_type";

    public static final String ATTR_IMAGE = "image";
    /**
     * des and dsc (below) are two distinct keys; code reading a description must use the key its
     * sender wrote.
     */
    public static final String ATTR_DES = "des";
    public static final String ATTR_SOURCE = "source";
    public static final String ATTR_VIDEO_RATIO = "video_ratio";
    public static final String ATTR_EM_APNS_EXT = "em_apns_ext";
    public static final String ATTR_CHAT_USER_GENDER = "chat_user_gender";
    public static final String ATTR_CHAT_USER_LEAVE = "chat_user_leave";

    public static final String ATTR_APP_VER = "app_ver";
    public static final String ATTR_GAME_ID = "game_id";
    public static final  String ATTR_FROM_HEADIMG = "from_headimg";
    public static final  String ATTR_TO_HEADIMG = "to_headimg";

    /**
     * ATTR_ID maps to "_id", with a leading underscore, and is a different key from ATTR_ITEM_ID.
     */
    public static final  String ATTR_ID = "_id";
    public static final  String ATTR_ITEM_ID = "item_id";
    public static final  String ATTR_REDPACKAGE_ITEMID = "redpackage_itemid";
    public static final  String ATTR_DSC = "dsc";
    public static final  String ATTR_MONEY = "money";
    public static final  String ATTR_REDPACKAGE_USERNAME = "redpackage_username";
    public static final  String ATTR_REDPACKAGE_TONAME = "redpackage_toname";
    public static final  String ATTR_REFRESH_ORDER = "refresh_order";
    public static final  String ATTR_VIDEO_RATIO_MODE = "video_ratio_mode";

    public static final String ATTR_TITLE = "title" ;
    public static final String ATTR_SUB_TYPE = "sub_type";
    public static final String ATTR_ALERT_MSG = "alert_msg";

    public static final String ATTR_CHAT_ROOM_ID = "chat_room_id";
    public static final String ATTR_GIFT_ID = "gift_id";
    public static final String ATTR_NUM = "num";

}
