/*
 * Sends one chat message record to the server as a form POST carrying its text, sender and
 * receiver ids, type and message id. It returns a raw HttpResult, and any null field is left out
 * of the body.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.responsedata.HttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiUpLoadChatService {
    @FormUrlEncoded
    @POST("chatmsg/sendChatMsg.php")
    Flowable<HttpResult> sendChatMsgToServer(@Field("msg") String msg,
                                                      @Field("to_id") String to_id,
                                                      @Field("from_id") String from_id,
                                                      @Field("type") String type,
                                                      @Field("msg_id") String msg_id);

}
