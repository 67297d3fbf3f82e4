/*
 * Static helpers used across the app: clearing view references that the input method service holds
 * for a destroyed context, formatting second counts and timestamps as clock or date text, checking
 * phone number prefixes, great-circle distance, a keyed Base64 field decoder, a zodiac lookup, a
 * process name lookup, region name trimming and a blocking bitmap download. The few internal calls
 * are decodeField to decodeBase64Field to wrapCharacter, getPhoneNum to isMobileNumber,
 * formatTimeAgo to formatRelativeTime and haversineDistance to rad.
 */
package com.evtatro.tosipai.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AppUtil {
    private static final String TAG = "SDK_Sample.Util";

    /**
     * Uses reflection to read the input method manager's mCurRootView, mServedView and
     * mNextServedView fields in that order, and nulls each one whose view belongs to destContext
     * so the manager no longer keeps that context reachable.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                // The field is looked up on the runtime class; if a name does not exist on this
                // platform, the NoSuchFieldException is caught below and the loop moves on to the
                // next name.
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                        Log.e("home_des", "销毁fixInputMethodManagerLeak");
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑
                        Log.e("home_des", "fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + destContext);
                        // This leaves the whole loop, not just this field, so the later names in
                        // the array are not checked at all.
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any reflection failure affects only the current field; the loop continues with
                // the next one.
                t.printStackTrace();
            }
        }
    }

    /**
     * Splits a second count into hours, minutes and seconds, each zero-padded to two digits; 3725
     * gives 1 h, 2 min, 5 s, so "01:02:05". Hours are not capped, so 360000 seconds gives
     * "100:00:00".
     */
    public static String formatHms(long textSec) {
        String text = "";
        int allh = (int) (textSec / 60/60);
        int mm = (int) ((textSec - allh*3600) / 60);
        int ss = (int) (textSec - allh*3600 - mm * 60);
        String ah = allh > 9 ? "" + allh : "0" + allh;
        String am = mm > 9 ? "" + mm : "0" + mm;
        String as = ss > 9 ? "" + ss : "0" + ss;
        text = ah + ":" + am + ":" + as;
        return text;
    }

    /**
     * Same split as formatHms, but only hours and minutes are returned: 3725 gives "01:02".
     */
    public static String formatMinSec(long textSec) {
        String text = "";
        int allh = (int) (textSec / 60 / 60);
        int mm = (int) ((textSec - allh * 3600) / 60);
        int ss = (int) (textSec - allh * 3600 - mm * 60);
        String ah = allh > 9 ? "" + allh : "0" + allh;
        String am = mm > 9 ? "" + mm : "0" + mm;
        text = ah + ":" + am;
        return text;
    }

    /**
     * Seven days in seconds: 60*60*24*7 = 604800.
     */
    static long validSeconds = 60 * 60 * 24 * 7;

    public static boolean isRecent(long timeSeconds) {
        long nowSeconds = System.currentTimeMillis() / 1000;
        // A timestamp in the future gives a negative difference and so counts as recent.
        return nowSeconds - timeSeconds <= validSeconds;
    }

    public static String formatDurationAuto(long seconds) {
        String text = "";
        int allh = (int) (seconds / 60 / 60);
        int mm = (int) ((seconds - allh * 3600) / 60);
        int ss = (int) (seconds - allh * 3600 - mm * 60);
        String ah = allh > 9 ? "" + allh : "0" + allh;
        String am = mm > 9 ? "" + mm : "0" + mm;
        String as = ss > 9 ? "" + ss : "0" + ss;
        // The hour field is dropped under one hour: 125 gives "02:05", while 3725 gives
        // "01:02:05".
        if (allh >= 1)
            text = ah + ":" + am + ":" + as;
        else
            text = am + ":" + as;
        return text;
    }

    public static boolean isMobileNumber(String mobileNum) {
        // The length check runs on the raw string before any prefix is removed, so at least 11
        // characters are needed.
        if (mobileNum != null && mobileNum.length() > 10) {

            String num = mobileNum;
            if (num.startsWith("+")) {
                // A leading "+" is taken to start a three-character country prefix, so
                // "+8613800000000" becomes "13800000000" before the prefix test.
                num = mobileNum.substring(3,mobileNum.length());
            }
            // Only the first two digits matter here; a number starting with "16" returns false.
            if (num.startsWith("13")||num.startsWith("14")||num.startsWith("15")||num.startsWith("17")||num.startsWith("18")) {
                return true;
            } else{
                return false;
            }
        } else{
            return false;
        }
    }

    /**
     * Returns the SIM line number with any three-character "+" prefix removed, or an empty string
     * when the service is missing or the number fails isMobileNumber.
     */
    public static String getPhoneNum(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = "";
        if (manager == null) {
            mPhoneNumber = "";
        } else {
            // getLine1Number may return null or an empty string; isMobileNumber turns both into a
            // false result, so "" is returned.
            mPhoneNumber = manager.getLine1Number();
            if (isMobileNumber(mPhoneNumber)){
                if(mPhoneNumber.startsWith("+")) {
                    mPhoneNumber = mPhoneNumber.substring(3,mPhoneNumber.length());
                }
            }else{
                mPhoneNumber = "";
            }

        }
        return mPhoneNumber;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on its
     * first get().
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

    };

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Earth's equatorial radius in kilometres, so distances come out in kilometres.
     */
    private static double earthRadiusKm = 6378.137;

    /**
     * Haversine great-circle distance between two points given in degrees, with the earth treated
     * as a sphere.
     */
    public static double haversineDistance(double lat1, double lng1, double lat2, double lng2) { // generally used geo measurement function
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b/2),2)));
        s = s * earthRadiusKm;
        // Rounds to four decimal places (0.1 m): 1.234567 becomes round(12345.67) = 12346, then
        // 1.2346.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static Date parseDate(String dateString) {
        // The ParsePosition overload returns null on unparsable input instead of throwing
        // ParseException, and ignores any text after the date.
        return new SimpleDateFormat("yyyy-MM-dd").parse(dateString, new ParsePosition(0));
    }

    public static String formatDay(long timestampSecond) { // yyyy-mm-dd
        // Seconds are converted to milliseconds for Date; the day is computed in the device's
        // default time zone.
        Date date = new Date(timestampSecond * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String formatRelativeTime(long timestampSecond) {
        String readableText;
        try {
            // Any exception from RelativeTime.format falls back to a fixed text instead of
            // propagating.
            readableText = com.evtatro.tosipai.util.RelativeTime.format(timestampSecond);
        } catch (Exception e) {
            readableText = "很久了".replaceAll(" ","");
        }
        return readableText;
    }

    public static String formatTimeAgo(long timestampSecond) {
        return formatRelativeTime(timestampSecond);
    }

    public static String decodeField(String keyid, String val) {
        // Drops the first character and decodes the rest; an empty val makes substring throw.
        String newVal = val.substring(1, val.length());
        return decodeBase64Field(keyid, newVal);
    }

    /**
     * Undoes a one-character shift before Base64 decoding: the character at the index IndexUtils
     * gives for keyid is replaced by its predecessor, so a 'c' there becomes 'b', while 'a', 'A'
     * and '0' wrap to 'z', 'Z' and '9'.
     */
    public static String decodeBase64Field(String keyid, String val) {
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        // Empty values and values under 10 characters both yield an empty string without decoding.
        if (val.length() < 10) {
            return "";
        }

        int charindex = IndexUtils.getIndex(keyid);
        char char_ori = (char) val.codePointAt(charindex);
        char substituteChar = (char) (char_ori - 1);
        // For the three wrap-around characters wrapCharacter ignores substituteChar, so the
        // character before 'a', 'A' or '0' never reaches the decoder.
        substituteChar = wrapCharacter(char_ori, substituteChar);
        char replaceDest = substituteChar;
        String newval = val.substring(0, charindex) + replaceDest + val.substring(charindex + 1, val.length());
        // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught here.
        byte[] buffer = Base64.decode(newval, Base64.DEFAULT);
        // The bytes are turned into text with the platform default charset, which is UTF-8 on
        // Android.
        String strVal = new String(buffer);
        return strVal;
    }

    public static char wrapCharacter(char source, char substituteChar) {
        if (source == 'a') {
            return 'z';
        }
        if (source == 'A') {
            return 'Z';
        }
        if (source == '0') {
            return '9';
        }
        return substituteChar;
    }

    static public String zodiacSign(int month, int day) {
        // The first sign appears at both index 0 and index 12, so late December and early January
        // map to the same name.
        String[] starSign = { "魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "魔羯座" };
        int[] outDay = { 20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21 };
        // month is 1 to 12 and outDay[month-1] is the last day of that month still in the earlier
        // sign. Month 1, day 25: 25 > 20, so index 1; month 1, day 10 gives index 0; month 12, day
        // 25 gives index 12.
        int today = day > outDay[month - 1] ? month : month - 1;
        return today >= 0 ? starSign[today] : starSign[11];
    }

    /**
     * Finds the running process with the given pid and returns its name only when that name also
     * resolves as an installed package; otherwise the exception is swallowed and null comes back
     * unless another entry matches.
     */
    public static String getProcessName(Context context, int pId) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid != pId) continue;
                // getApplicationInfo throws NameNotFoundException when the process name is not a
                // package name, such as a ":remote" process, which skips the return below; the
                // label itself is discarded.
                pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                processName = info.processName;
                return processName;
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Cuts a region name down to the city: from just after 省 through 市 when both appear, or up to
     * and including 市 when no 省 appears after position 0. "广东省深圳市南山区" has 省 at 2 and 市 at 5,
     * giving substring(3, 6) = "深圳市".
     */
    public static String trimRegion(String input) {
        String output= "";
        output = input;
        if(output.startsWith("中国")){
            output = output.substring(2,output.length()-1);
        }
        int shiloc = output.indexOf("市");
        int shengloc = output.indexOf("省");
        if(shiloc > 0&& shengloc < 1){
            output = output.substring(0, shiloc+1);
        } else if (shiloc >0 && shengloc > 0){
            output = output.substring(shengloc+1,shiloc+1);
        }
        return output;
    }

    /**
     * Blocks while fetching the URL, so it must run off the main thread. It returns null on an I/O
     * failure, and decodeStream also returns null when the bytes are not an image.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        Log.v(TAG, "getbitmap:" + url);

        try {
            // Download Image from URL
            InputStream input = null;
            HttpURLConnection connection;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();

            input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);

            input.close();
            Log.v(TAG, "image download finished." + url);

        } catch (IOException e) {
            e.printStackTrace();
            Log.v(TAG, "getbitmap bmp fail---");
            return null;
        }
        return bitmap;
    }
}
