/*
 * Holds one shared instance whose methods each pass a fixed string key and the caller's Context to
 * c_2.s. The two sum methods instead pass a key, a string map and an integer to c_2.a. Callers
 * reach it through getInstance. The class keeps no state of its own, so the methods can be called
 * in any order.
 */
package com.evtatro.tosipai.util.analytics;

import android.content.Context;

import com.umeng.a.c_2;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Every single-key method goes through here, and a null context is dropped silently, so c_2.s
     * is never called without a Context.
     */
    private void sendEvent(Context context, String key) {
        if (context != null) {
            c_2.s(context, key);
        }
    }

    /****************用户注册登录相关埋点
     * 用户注册成功
     */
    public void trackRegisterSuccess(Context context) {
        // Key strings are passed through exactly as written, spelling included, so editing one
        // changes what c_2 receives for that action.
        sendEvent(context, "regist_sucess");
    }

    /****************点击相关埋点
     */
    public void trackClickAngerButton(Context context) {
        sendEvent(context, "click_anger_button");
    }

    public void trackClickRefuseChatRedPackage(Context context){
        sendEvent(context, "click_refuse_chat_red_package");
    }


    /****************开始页面相关埋点
     * 进入聊天页面
     */
    public void trackStartChatSuccess(Context context) {
        sendEvent(context, "start_chat_success");
    }

    /**
     * 开始点赞视频的聊天页面
     */
    public void trackStartLikeVideoChatPage(Context context) {
        sendEvent(context, "start_like_video_chat_page");
    }

    /**
     * 点击聊天按钮
     */
    public void trackClickChatButton(Context context) {
        sendEvent(context, "click_chat_button");
    }

    /**
     * 进入用户页面后的视频聊天page
     */
    public void trackClickUserPageVideoChat(Context context) {
        sendEvent(context, "click_user_page_video_chat");
    }


    /**
     * 开始用户页面埋点
     */
    public void trackStartUserPage(Context context) {
        sendEvent(context, "start_user_page");
    }

    /**
     * 开始视频聊天页面埋点
     */
    public void trackStartVideoChatPage(Context context) {
        sendEvent(context, "start_video_chat_page");
    }

    /**
     * 点击微信登录埋点
     */
    public void trackPressWeChatLogin(Context context) {
        sendEvent(context, "press_we_chat_login");
    }

    /**
     * 开始电话号码注册埋点
     */
    public void trackPressMobileRegist(Context context) {
        sendEvent(context, "press_mobile_regist");
    }

    /**
     * 点击排序按钮
     */
    public void trackPressSortButton(Context context) {
        sendEvent(context, "press_sort_button");
    }

    /**
     * 点击 Banner
     */
    public void trackClickBanner(Context context) {
        sendEvent(context, "click_banner");
    }


    /****************成交埋点
     * 送红包 带来多少成交(红包总价格)
     */
    public void sumForSendRedPackage(Context context, Map<String, String> map, int sum) {
        // This does not go through sendEvent, so context reaches c_2.a as given, including null,
        // together with the caller's map and sum unchanged.
        c_2.a(context, "sum_for_send_red_package", map, sum);
    }

    /**
     * 成交 多少守护天使(守护天使的数量)
     */
    public void sumForAnger(Context context, int anger, int sum) {
        // Builds a one-entry map whose value joins the label with the count: anger 3 maps
        // add_anger to 守护天使3. The sum is passed on separately as the integer argument.
        Map<String, String> map = new HashMap<>();
        map.put("add_anger", "守护天使" + anger);
        c_2.a(context, "sum_for_anger", map, sum);
    }


    /****************互动控件点击埋点
     * 游戏
     */
    public void trackClickChatSendGame(Context context) {
        sendEvent(context, "click_chat_send_game");
    }

    /**
     * 相册
     */
    public void trackClickChatSendAlbum(Context context) {
        sendEvent(context, "click_chat_send_album");
    }

    /**
     * 红包
     */
    public void trackClickSendRedPackage(Context context) {
        sendEvent(context, "click_send_red_package");
    }

    /**
     * 视频聊天
     */
    public void trackClickStartVideoChat(Context context) {
        sendEvent(context, "click_start_video_chat");
    }

    /**
     * 阅后即焚
     */
    public void trackClickChatSendBurnVideo(Context context) {
        sendEvent(context, "click_chat_send_burn_video");
    }

    //首页播放视频
    public void trackClickPlayVideo(Context context) {
        sendEvent(context, "click_play_video");
    }
    //首页播放视频成功

    public void trackClickPlayVideoSuccess(Context context) {
        sendEvent(context, "click_play_video_success");
    }

    /**
     * 首页
     */
    public void trackStartHomePage(Context context) {
        sendEvent(context, "start_home_page");
    }

    /**
     * 点击取标签的btn
     */
    public void trackClickTakeLabel(Context context) {
        sendEvent(context, "click_take_laber");
    }

}
