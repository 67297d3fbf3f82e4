/*
 * OkHttp interceptor that adds shared client parameters and an MD5 sign to each outgoing request
 * before passing it on. Form-encoded POST bodies are rebuilt with the extra fields added, and
 * other POST bodies go through untouched. Every non-POST request gets the parameters as URL query
 * items, with the sign computed by ParamsUtil.
 */
package com.evtatro.tosipai.http.interceptor;

import android.text.TextUtils;

import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.task2.DevLog;
import com.evtatro.tosipai.ui.home.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描    述：网络请求拦截器  添加公共参数和签名
 */
public class CommentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response;
        if (request.method().equals("POST")) {
            // Only a FormBody can be rebuilt field by field. Any other POST body, such as
            // multipart, is sent as is, with no public parameters or sign.
            if(request.body() instanceof FormBody){
                FormBody.Builder buidler = new FormBody.Builder();
                FormBody fb = (FormBody) request.body();
                for (int i = 0; i < fb.size(); i++) {
                    DevLog.errorDetail("http_form",fb.encodedName(i) + ":" + fb.encodedValue(i));
                     // Copies names and values in their already encoded form, so they are not
                     // encoded a second time.
                     buidler.addEncoded(fb.encodedName(i),fb.encodedValue(i));
                }
                FormBody.Builder newBuilder=addPublicParams(buidler);

                Request newRequest = request.newBuilder()
                        .post(newBuilder.build())
                        .build();

                response = chain.proceed(newRequest);
            }else{
                DevLog.errorDetail("http_form","Multipart-----Multipart----Multipart");
                response = chain.proceed(request);
            }
        } else {
            //非 POST 请求在 url 上附加公共参数和签名
            request = getGetReqBody(request);
            response = chain.proceed(request);
        }
        return response;
    }
    /**
     * 添加公共参数
     */
    public FormBody.Builder addPublicParams(FormBody.Builder formBody){

        // These are appended after the caller's fields. A field of the same name already in the
        // form is not replaced, so both copies are sent and both enter the sign.
        formBody.addEncoded("ver", "511");
        formBody.addEncoded("src", "android");
        formBody.addEncoded("device_token", MyApplication.getInstance().getImei());
        formBody.addEncoded("uchannel", MyApplication.getInstance().getChannelCode());
        formBody.addEncoded("device_info", MyApplication.getInstance().getDeviceModel());
        // The first ten digits of the millisecond clock give whole seconds; for example,
        // 1234567890123 becomes 1234567890.
        formBody.addEncoded("uptime", String.valueOf(System.currentTimeMillis()).substring(0,10) );
        String token = UserSessionStore.getInstance().getToken();
        if(!TextUtils.isEmpty(token)){
            formBody.addEncoded("token", token);
        }
        long userid= UserSessionStore.getInstance().getUserId();
        if(userid>0){
            formBody.addEncoded("user_id", String.valueOf(userid));
        }
        // Must stay last: getSign builds a snapshot of every field added so far, so the sign
        // covers all of them but not itself.
        formBody.add("sign", ParamsUtil.getSign(formBody));
        return formBody;
    }
     /**
     * get 请求，附加公共参数和签名
     */
    public Request getGetReqBody(Request request) {
        //处理后重新请求
        HashMap<String, String> publicParams = ParamsUtil.getPublicParams();
        // Query values overwrite public values with the same key, so the sign uses the caller's
        // value. Only the first value of a repeated key is kept.
        Set<String> set = request.url().queryParameterNames();
        for (String key : set) {
           publicParams.put(key, request.url().queryParameter(key));
        }

        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : publicParams.entrySet()) {
            // Keys already in the URL are skipped, so they are not added twice.
            if (!set.contains(entry.getKey())) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // The sign here is computed over decoded query values, while the POST path signs encoded
        // form values.
        builder.addQueryParameter("sign", ParamsUtil.getSign(publicParams));

        return request.newBuilder().url(builder.build()).build();
    }
}
