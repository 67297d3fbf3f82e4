/*
 * Declares video chat endpoints: a paged list of VIpLookVideoChatOrderInfo, an action call on a
 * target and chat room that returns VideoChatOrderInfo, and a form POST for sending flowers.
 * actionVideoChat and sendFlower_new both take the same target_id and chat_room_id pair of
 * strings.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.chat.SendFlowerResult;
import com.evtatro.tosipai.http.data.chat.VIpLookVideoChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.VideoChatOrderInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ApiVideoChatService {


    @GET("videochat/getVideoChatList.php")
    Flowable<HttpResult<List<VIpLookVideoChatOrderInfo>>>getVideoChatList(@Query("currentpage") int currentPage,
                                                                            @Query("perpage") int perPage);


    /**
     * action is a free string. A null chat_room_id is dropped from the query, while non-null
     * target_id and action values are still sent.
     */
    @GET("videochat/actionVideoChat_new.php")
    Flowable<HttpResult<VideoChatOrderInfo>> actionVideoChat(@Query("target_id") String target_id,
                                                               @Query("chat_room_id") String chat_room_id,
                                                               @Query("action") String action);

    /**
     * num is an int and is always sent, so zero goes out as num=0.
     */
    @FormUrlEncoded
    @POST("videochat/sendFlower_new.php")
    Flowable<HttpResult<SendFlowerResult>> sendFlower_new(@Field("target_id") String target_id,
                                                            @Field("chat_room_id") String chat_room_id,
                                                            @Field("num") int num);

}
