/*
 * Builds Retrofit service proxies for the main API host and the upload host from one lazily
 * created shared instance. Each factory method creates a new Retrofit around a fresh OkHttpClient
 * from getOkHttpClient and an RxJava2 call adapter; the methods differ only in base URL, service
 * interface and converters. The date-format Gson made in the constructor is reused by every
 * converter. Clients never retry failed connections, time out after 3000 ms per phase, and run
 * CommentInterceptor before a logging interceptor set to log nothing.
 */
package com.evtatro.tosipai.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtatro.tosipai.http.api.ApiService;
import com.evtatro.tosipai.http.api.ApiUpLoadChatService;
import com.evtatro.tosipai.http.convert.CustomGsonConverterFactory;
import com.evtatro.tosipai.http.interceptor.CommentInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManger {
    public final static String BASE_URL = "http://api.service.example/";
    public final static String BASE_URL_UPLOAD = "http://upload.service.example/";
    private final static long DEFAULT_TIMEOUT = 3 * 1000L;

    private final Gson mGsonDateFormat;

    public HttpManger() {
        mGsonDateFormat = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
    }

    // 静态内部类
    private static class SingletonHolder {
        private static final HttpManger INSTANCE = new HttpManger();
    }

    public static HttpManger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Generic factory for any service interface on BASE_URL. Retrofit consults converter factories
     * in the order they were added, so CustomGsonConverterFactory is tried first and plain Gson
     * handles only the types for which it returns no converter.
     */
    public <T> T createApiService(Class<T> apiServiceClazz) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(CustomGsonConverterFactory.create(mGsonDateFormat))
                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(apiServiceClazz);
    }
    public ApiService getApiService() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Same setup as getApiService, except that the base URL is BASE_URL_UPLOAD and the interface
     * is ApiUpLoadChatService.
     */
    public ApiUpLoadChatService getUploadApiService() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL_UPLOAD)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiUpLoadChatService.class);
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // 失败不重连
        okHttpClient.retryOnConnectionFailure(false);
        // 超时设置
        okHttpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // 添加拦截器
        okHttpClient.addInterceptor(new CommentInterceptor());
        // Log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Added after CommentInterceptor, so OkHttp runs it second and it sees the request as
        // CommentInterceptor passed it on.
        okHttpClient.addInterceptor(loggingInterceptor);
        return okHttpClient.build();
    }

}
