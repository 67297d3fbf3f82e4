/*
 * Streams a file from a caller-supplied URL as a raw OkHttp ResponseBody, which the caller must
 * read and close.
 */
package com.evtatro.tosipai.http.api;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiDownloadService {
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String url);
}
