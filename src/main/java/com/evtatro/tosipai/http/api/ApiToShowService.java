/*
 * Declares endpoints for shared posts: paged lists, details, comments, publishing, purchase,
 * deletion and recommendation, plus group video messages. The paged calls take currentpage and
 * perpage as ints, so both are always present in the query. Show and comment ids are typed long
 * here, while target, item and message ids are strings. Most list and detail calls return
 * ToShowInfo, and the group-video posts return raw HttpResult.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.chat.MassInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.video.ShowComment;
import com.evtatro.tosipai.http.data.video.ToShowInfo;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * 分享接口
 *
 * @className: ApiToShowService
 */
public interface ApiToShowService {

    /**
     * Pages through the comments on one show. For example, show_id 42, page 1 and size 20 produce
     * show_id=42&currentpage=1&perpage=20.
     */
    @GET("toshow/getCommentList.php")
    Flowable<HttpResult<List<ShowComment>>> getShowCommentList(@Query("show_id") long show_id,
                                                                 @Query("currentpage") int currentPage,
                                                                 @Query("perpage") int perPage);

    /**
     * Text and file data travel in one form. Null strings are omitted from the body, while
     * show_id, target_id, duration and content_type are primitives and are always sent, zero
     * included.
     */
    @FormUrlEncoded
    @POST("toshow/showCommentMixed.php")
    Flowable<HttpResult> sendShowComment(@Field("content_file") String content_file,
                                           @Field("show_id") long show_id,
                                           @Field("target_id") long target_id,
                                           @Field("duration") int duration,
                                           @Field("content_type") int content_type,
                                           @Field("content") String content);

    /**
     * The Java parameter is named content_file, but its value goes out as comment_id.
     */
    @GET("toshow/deleteComment.php")
    Flowable<HttpResult> deleteComment(@Query("comment_id") long content_file);

    /**
     * rec is sent as a string, and the result is parsed as an Integer.
     */
    @GET("171015/showRec.php")
    Flowable<HttpResult<Integer>> setShowRec(@Query("show_id") long show_id, @Query("rec") String rec);

    /**
     * 热门分享
     */
    @GET("171015/toshow_rec_list.php")
    Flowable<HttpResult<List<ToShowInfo>>> getHotShowList(@Query("currentpage") int currentPage,
                                                            @Query("perpage") int perPage);

    /**
     * 看全部付费视频
     */
    @GET("toshow/showBuy.php")
    Flowable<HttpResult<ToShowInfo>> showBuy(@Query("show_id") long show_id,
                                               @Query("not_buy") int not_buy);

    /**
     * 免费看付费视频
     */
    @GET("toshow/upFree.php")
    Flowable<HttpResult<ToShowInfo>> showBuyFree(@Query("show_id") long show_id);

    /**
     * 删除分享
     */
    @GET("toshow/showDelete.php")
    Flowable<HttpResult<ToShowInfo>> showDelete(@Query("show_id") long show_id);


    /**
     * 视频分享
     */
    @FormUrlEncoded
    @POST("171015/showPublish_new.php")
    Flowable<HttpResult> publishToShow(@Field("video_file_url") String video_file_url,
                                         @Field("video_thumb") String video_thumb,
                                         @Field("content") String content,
                                         @Field("latitude") String latitude,
                                         @Field("longitude") String longitude,
                                         @Field("addr") String addr,
                                         @Field("price_points") int price_points,
                                         @Field("content_type") int content_type,
                                         @Field("video_ratio_mode") int video_ratio_mode,
                                         @Field("duration") int duration);


    /**
     * 分享的详情
     */
    @GET("toshow/getShowInfo_new.php")
    Flowable<HttpResult<ToShowInfo>> getShowInfo(@Query("show_id") long show_id);

    /**
     * 用户（自己或他人）分享列表
     */
    @GET("toshow/getUserPrivateShowList.php")
    Flowable<HttpResult<List<ToShowInfo>>> getUserShowList(@Query("target_id") String target_id,
                                                             @Query("sort_type") String sort_type,
                                                             @Query("currentpage") int currentPage,
                                                             @Query("perpage") int perPage);

    /**
     * 好友分享列表
     */
    @GET("toshow/getPrivateShowList.php")
    Flowable<HttpResult<List<ToShowInfo>>> getShowList(@Query("sort_type") String sort_type,
                                                         @Query("currentpage") int currentPage,
                                                         @Query("perpage") int perPage);


    /**
     * Both ids are strings, and the reply is parsed as MassInfo. RepeatVideoToAngel sends the same
     * itemid and msg_id pair.
     */
    @GET("game/getMassInfo.php")
    Flowable<HttpResult<MassInfo>> getMassInfo(@Query("itemid") String itemid,
                                                 @Query("msg_id") String msg_id);

    /**
     * Posts to the same script as RepeatVideoToAngelNoAudio and adds audioFile and audio_duration.
     * Because audio_duration is an int, it is always sent, so the no-audio variant is the only way
     * to leave both audio fields out of the body.
     */
    @FormUrlEncoded
    @POST("game/sendMassVideo_un.php")
    Flowable<HttpResult> RepeatVideoToAngel(@Field("videoFile") String videoFile,
                                              @Field("thumbFile") String thumbFile,
                                              @Field("audioFile") String audioFile,
                                              @Field("itemid") String itemid,
                                              @Field("msg_id") String msg_id,
                                              @Field("target_ids") String target_ids,
                                              @Field("msg") String msg,
                                              @Field("video_ratio_mode") int video_ratio_mode,
                                              @Field("duration") int duration,
                                              @Field("audio_duration") int audio_duration);

    /**
     * Sends the same fields to the same path as RepeatVideoToAngel, except that the two audio
     * fields are left out entirely rather than sent empty.
     */
    @FormUrlEncoded
    @POST("game/sendMassVideo_un.php")
    Flowable<HttpResult> RepeatVideoToAngelNoAudio(@Field("videoFile") String videoFile,
                                                     @Field("thumbFile") String thumbFile,
                                                     @Field("itemid") String itemid,
                                                     @Field("msg_id") String msg_id,
                                                     @Field("target_ids") String target_ids,
                                                     @Field("msg") String msg,
                                                     @Field("video_ratio_mode") int video_ratio_mode,
                                                     @Field("duration") int duration);


    /**
     * Posts to a different script, sendMassVideo_un_free.php. It sends no itemid or msg_id, only
     * the media files, target_ids, msg, and the two int fields.
     */
    @FormUrlEncoded
    @POST("game/sendMassVideo_un_free.php")
    Flowable<HttpResult> sendMassVideoToAngel(@Field("videoFile") String videoFile,
                                                @Field("thumbFile") String thumbFile,
                                                @Field("target_ids") String target_ids,
                                                @Field("msg") String msg,
                                                @Field("video_ratio_mode") int video_ratio_mode,
                                                @Field("duration") int duration);

}
