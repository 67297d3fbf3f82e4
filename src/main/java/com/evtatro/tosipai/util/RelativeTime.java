package com.evtatro.tosipai.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RelativeTime {
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago a time in seconds was: 刚刚 under a minute, then minutes, hours and days ago,
     * and the date itself from 30 days on (or for a time in the future).
     */
    public static String format(long timestampSecond) {
        long diff = System.currentTimeMillis() / 1000 - timestampSecond;
        if (diff < 0) {
            return formatDate(timestampSecond * 1000);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(timestampSecond * 1000);
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A length of time in milliseconds as text, e.g. "1天2小时3分钟4秒". With showDays false the
     * days count into the hours; with showSeconds false the seconds are left out. Zero parts are
     * skipped, and the smallest shown unit stands alone when everything is zero.
     */
    public static String formatDuration(long millis, boolean showDays, boolean showSeconds) {
        long seconds = Math.max(0, millis / 1000);
        long days = showDays ? seconds / DAY : 0;
        long hours = (seconds - days * DAY) / HOUR;
        long minutes = seconds % HOUR / MINUTE;
        long secs = seconds % MINUTE;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (minutes > 0) {
            text.append(minutes).append("分钟");
        }
        if (showSeconds && secs > 0) {
            text.append(secs).append("秒");
        }
        if (text.length() == 0) {
            text.append(showSeconds ? "0秒" : "0分钟");
        }
        return text.toString();
    }
}
