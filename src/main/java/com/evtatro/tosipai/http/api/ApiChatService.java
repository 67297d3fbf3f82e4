/*
 * Declares the Retrofit endpoints for chat, in-app games and red-packet orders. Each method only
 * describes an HTTP request, and Retrofit builds the implementation that sends it when the
 * returned Flowable is subscribed. Several methods share one server script and differ only in HTTP
 * method, in parameters, or in the action value they send. So for the same path, the action string
 * a caller passes is what tells the requests apart. Results come wrapped in HttpResult, typed
 * where a payload is mapped and raw where no payload type is given.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.bean.GameInfo;
import com.evtatro.tosipai.http.data.bean.GameOrder;
import com.evtatro.tosipai.http.data.chat.ActionChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.ChatOrderInfo;
import com.evtatro.tosipai.http.data.chat.GameOrderInfo;
import com.evtatro.tosipai.http.data.chat.RedPackageOrderInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.UserInfo;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ApiChatService {

    @GET("chat/getChatList.php")
    Flowable<HttpResult<List<ChatOrderInfo>>> getChatList();

    /**
     * This is a form-encoded POST, so content travels in the request body rather than in the URL.
     * The raw HttpResult maps no typed payload.
     */
    @FormUrlEncoded
    @POST("user/adminChat.php")
    Flowable<HttpResult> adminChat(@Field("content") String content);

    /**
     * The path and query parameters are identical to actionChatAddTime, so for equal arguments the
     * two methods send the same request. Only the action string can make them behave differently.
     */
    @GET("3163/actionChat.php")
    Flowable<HttpResult<ActionChatOrderInfo>> actionChat(@Query("fromid") String fromid,
                                                           @Query("toid") String toid,
                                                           @Query("action") String action);

    /**
     * user_ids goes out as a single query value, so combining several ids into it is left to the
     * caller. The reply is parsed as a list of UserInfo.
     */
    @GET("user/getUserAvatarNickname.php")
    Flowable<HttpResult<List<UserInfo>>> getUserAvatar(@Query("user_ids") String user_ids);

    @GET("3163/actionChat.php")
    Flowable<HttpResult<ActionChatOrderInfo>> actionChatAddTime(@Query("fromid") String fromid,
                                                                  @Query("toid") String toid,
                                                                  @Query("action") String action);

    /**
     * Shares actionGame.php with setScore and getH5gameStatus. This one is a form POST returning a
     * GameOrder, while the other two are GET requests with query parameters, and action selects
     * the operation.
     */
    @FormUrlEncoded
    @POST("gameweb/actionGame.php")
    Flowable<HttpResult<GameOrder>> createH5game(@Field("fromid") String fromid,
                                                   @Field("toid") String toid,
                                                   @Field("content") String content,
                                                   @Field("action") String action,
                                                   @Field("game_source_id") String game_source_id);

    /**
     * score is a primitive int and is always sent, so 0 becomes score=0. Retrofit leaves a null
     * String argument out of the query.
     */
    @GET("gameweb/actionGame.php")
    Flowable<HttpResult> setScore(@Query("fromid") String fromid,
                                    @Query("toid") String toid,
                                    @Query("score") int score,
                                    @Query("action") String action,
                                    @Query("game_id") String game_id);

    @GET("gameweb/getGameList.php")
    Flowable<HttpResult<List<GameInfo>>>getGameList(@Query("fromid") String fromid);

    @GET("gameweb/actionGame.php")
    Flowable<HttpResult<GameOrderInfo>> getH5gameStatus(@Query("fromid") String fromid,
                                                          @Query("toid") String toid,
                                                          @Query("game_id") String game_id,
                                                          @Query("action") String action);


    /**
     * Returns the same RedPackageOrderInfo type as redpacket, looked up by a single itemid string.
     */
    @GET("game/getStatus.php")
    Flowable<HttpResult<RedPackageOrderInfo>> getRedPackageOrderStatus(@Query("itemid") String itemid);

    /**
     * Form POST to redpacket.php. acceptredpacket reaches the same script by GET with an itemid,
     * so the HTTP method, the parameters and action together separate the two calls.
     * video_ratio_mode is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("game/redpacket.php")
    Flowable<HttpResult<RedPackageOrderInfo>> redpacket(@Field("fromid") String fromid,
                                                          @Field("toid") String toid,
                                                          @Field("video_ratio_mode") int video_ratio_mode,
                                                          @Field("content") String content,
                                                          @Field("action") String action,
                                                          @Field("valueA") String valueA,
                                                          @Field("money") String money);


    @GET("game/redpacket.php")
    Flowable<HttpResult> acceptredpacket(@Query("fromid") String fromid,
                                           @Query("toid") String toid,
                                           @Query("itemid") String itemid,
                                           @Query("action") String action);
}
