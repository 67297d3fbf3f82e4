package com.evtatro.tosipai.http.api;

import io.a.l_2;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiDownloadService {
    @GET
    @Streaming
    l_2<ResponseBody> downloadFile(@Url String url);
}
