/*
 * Builds the addresses of the server's web pages and turns stored paths into full addresses, all
 * rooted at HttpManger.BASE_URL. The page getters only append a fixed file name and, for the
 * per-user pages, the user id as a query parameter.
 */
package com.evtatro.tosipai.util;

import android.text.TextUtils;

import com.evtatro.tosipai.http.HttpManger;

/**
 * 网页和图片地址
 */
public class UrlConfig {
    /**
     * getFullUrl strips a leading slash before appending a path to BASE_URL, so both it and this
     * prefix rely on BASE_URL supplying the separator.
     */
    private static final String H5 = HttpManger.BASE_URL + "h5/";

    public static String getRechargeUrl(String userId) {
        // The id is concatenated as is, without URL encoding; a null id yields "user_id=null".
        return H5 + "recharge.php?user_id=" + userId;
    }

    public static String getMemberCenterUrl(String userId) {
        return H5 + "vip.php?user_id=" + userId;
    }

    public static String getDailyTaskUrl(String userId) {
        return H5 + "day_task.php?user_id=" + userId;
    }

    public static String getMedalCenterUrl(String userId) {
        return H5 + "medal.php?user_id=" + userId;
    }

    public static String getWithdrawUrl(String userId) {
        return H5 + "withdraw.php?user_id=" + userId;
    }

    public static String getBindGuildUrl(String userId) {
        return H5 + "guild.php?user_id=" + userId;
    }

    public static String getMyLevelUrl() {
        return H5 + "level.php";
    }

    public static String getLevelHelpUrl() {
        return H5 + "level_help.php";
    }

    public static String getFeedbackUrl() {
        return H5 + "feedback.php";
    }

    public static String getUserAgreementUrl() {
        return H5 + "agreement.php";
    }

    public static String getLostDeviceUrl() {
        return H5 + "lost_device.php";
    }

    public static String getWhyAuthUrl() {
        return H5 + "why_auth.php";
    }

    /**
     * @return 相对路径补全为服务端地址，完整地址原样返回
     */
    public static String getFullUrl(String path) {
        // A null or empty path comes back unchanged, and anything starting with "http" (including
        // "https") counts as complete. Example: "/img/a.png" becomes BASE_URL + "img/a.png".
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return path;
        return HttpManger.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * @return 系统账号（管理员）不是普通用户
     */
    public static boolean isSystemAccount(String chatName) {
        // Exact, case-sensitive match; a null name gives false.
        return "admin".equals(chatName);
    }
}
