/*
 * Computes the request sign and gathers the shared client parameters. Both getSign overloads join
 * name=value pairs with &, sort the pairs case-insensitively, rejoin them and hash the result with
 * KEYS appended, so the order of fields in the input never changes the sign. getPublicParams reads
 * device and session state on each call. getH5FullUrl signs that map and returns it as a query
 * string.
 */
package com.evtatro.tosipai.http.interceptor;

import android.text.TextUtils;

import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.task2.DevLog;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.Md5Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParamsUtil {
    public static String KEYS = "YOUR_SIGN_KEY";
    public static String getSign(FormBody.Builder fb) {
        StringBuilder builder = new StringBuilder();
        // build() makes a snapshot, so the caller's builder is not consumed and can still take the
        // sign field afterwards.
        FormBody finalFb=fb.build();
        int count = finalFb.size();
        for (int i = 0; i < count; i++) {
            if (builder.length() > 0) {
                builder.append("&");
        }
            builder.append(finalFb.encodedName(i));
            builder.append("=");
            builder.append(finalFb.encodedValue(i));
        }

        String str = builder.toString();
        // Splitting on & recovers the pairs, so they can be sorted as whole name=value strings.
        String[] slStrings = str.split("&");
        // Whole pairs are compared while ignoring case. For example, b=2 and A=1 sort to A=1 then
        // b=2, which gives A=1&b=2 before KEYS is appended.
        Arrays.sort(slStrings, String.CASE_INSENSITIVE_ORDER);

        String sortStr = "";
        for (int i = 0; i < slStrings.length; i++) {
            sortStr += slStrings[i] + "&";
        }

        // Drops the trailing &. With no fields, the split gives one empty string, so sortStr is a
        // lone & and becomes empty here.
        sortStr = sortStr.substring(0, sortStr.length() - 1);
        String sign=Md5Utils.getMD5(sortStr + KEYS);

        DevLog.errorDetail("http_manger","sign:" +sign);

        return sign;
    }

    public static String getSign(HashMap<String, String> fb) {
        StringBuilder builder = new StringBuilder();

        // HashMap iteration order is arbitrary, but this has no effect because the pairs are
        // sorted before hashing.
        for(Iterator iter = fb.entrySet().iterator(); iter.hasNext(); ){
            Map.Entry element = (Map.Entry)iter.next();
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append((String) element.getKey());
            builder.append("=");
            builder.append((String) element.getValue());
        }


        String str = builder.toString();
        String[] slStrings = str.split("&");
        Arrays.sort(slStrings, String.CASE_INSENSITIVE_ORDER);

        String sortStr = "";
        for (int i = 0; i < slStrings.length; i++) {
            sortStr += slStrings[i]+ "&";
        }

        sortStr = sortStr.substring(0, sortStr.length() - 1);
        // Unlike the FormBody overload, these values are the raw map strings rather than encoded
        // ones.
        String sign=Md5Utils.getMD5(sortStr + KEYS);

        return sign;
    }

    public static RequestBody toRequestBodyOfText(String str) {
        // Wraps a string as a request body with media type text/plain.
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }

    public static String getH5FullUrl(){
        HashMap<String, String> fb = getPublicParams();
        // The sign is computed before the sign key is put in the map, so it never covers itself.
        String sign=getSign(fb);
        fb.put("sign", sign);
        StringBuilder builder = new StringBuilder();

        for(Iterator iter = fb.entrySet().iterator(); iter.hasNext(); ){
            Map.Entry element = (Map.Entry)iter.next();
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append((String) element.getKey());
            builder.append("=");
            builder.append((String) element.getValue());
        }
        // Values are joined without URL encoding and without a leading question mark.
        return builder.toString();
    }

    public static String getH5FullUrl(String html_url){
        HashMap<String, String> fb = getPublicParams();
        // Stores the argument under user_id, which replaces any session user id set by
        // getPublicParams, so the sign covers the argument.
        fb.put("user_id", html_url);
        String sign=getSign(fb);
        fb.put("sign", sign);

        StringBuilder builder = new StringBuilder();

        for(Iterator iter = fb.entrySet().iterator(); iter.hasNext(); ){
            Map.Entry element = (Map.Entry)iter.next();
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append((String) element.getKey());
            builder.append("=");
            builder.append((String) element.getValue());
        }
        return builder.toString();
    }


    /**
     * A new map is built on each call, so token and user id reflect the session at that moment.
     * Either one is left out when the token is empty or the user id is not positive.
     */
    public static HashMap<String, String> getPublicParams(){
        HashMap<String, String> formBody = new HashMap<>();

        formBody.put("ver", "511");
        formBody.put("src", "android");
        formBody.put("device_info", MyApplication.getInstance().getDeviceModel());
        formBody.put("device_token", MyApplication.getInstance().getImei());
        formBody.put("uchannel", MyApplication.getInstance().getChannelCode());
        String time = System.currentTimeMillis() + "";
        String token = UserSessionStore.getInstance().getToken();
        if(!TextUtils.isEmpty(token)){
            formBody.put("token", token);
        }
        long userid = UserSessionStore.getInstance().getUserId();
        if(userid >0){
            formBody.put("user_id", String.valueOf(userid));
        }
        // Gives the same ten-digit seconds value as the POST path.
        formBody.put("uptime", time.substring(0,10));
        return formBody;
    }
}
