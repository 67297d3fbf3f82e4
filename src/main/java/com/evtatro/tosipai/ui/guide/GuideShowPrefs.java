/*
 * Records one-time guides as boolean flags in a separate private preferences file: each should
 * method returns true until its dismiss counterpart stores true under the same key.
 */
package com.evtatro.tosipai.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtatro.tosipai.ui.home.MyApplication;

/**
 * 首次引导是否已看过：每个引导只显示一次，看过后记在独立的偏好文件里（退出登录不清除）
 */
public class GuideShowPrefs {
    private static final String PREFS_NAME = "guide_show";
    private static final String KEY_DING_ZHI = "guide_ding_zhi";
    private static final String KEY_REPEAT_VIDEO = "guide_repeat_video";

    /**
     * Reads MyApplication's static instance, so these methods work only after the application's
     * onCreate has set it.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 聊天界面“定制”按钮的引导 */
    public static boolean shouldShowDingZhiGuide() {
        return !prefs().getBoolean(KEY_DING_ZHI, false);
    }

    public static void dismissDingZhiGuide() {
        // apply updates the in-memory value at once, so a following should call already returns
        // false.
        prefs().edit().putBoolean(KEY_DING_ZHI, true).apply();
    }

    /** 定制视频“转发”按钮的引导 */
    public static boolean shouldShowRepeatVideoGuide() {
        return !prefs().getBoolean(KEY_REPEAT_VIDEO, false);
    }

    public static void dismissRepeatVideoGuide() {
        prefs().edit().putBoolean(KEY_REPEAT_VIDEO, true).apply();
    }
}
