/*
 * Declares general app endpoints: update check, app and user config, reminders, verification
 * uploads, location, reports and labels, third-party login and binding, tasks, home data and
 * banners. GET methods carry their arguments in the query string, and @FormUrlEncoded POST methods
 * carry them in the form body. Each call returns a Flowable of HttpResult that issues its request
 * when subscribed. line.php and cover_video.php each serve two methods, so the arguments passed
 * determine which behaviour the server sees.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.account.AppConfig;
import com.evtatro.tosipai.http.data.account.SelfConfig;
import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.bean.AppUpdate;
import com.evtatro.tosipai.http.data.bean.AuthStatusInfo;
import com.evtatro.tosipai.http.data.bean.Banner;
import com.evtatro.tosipai.http.data.bean.DayTaskInfo;
import com.evtatro.tosipai.http.data.bean.HomeFind;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.GagInfo;
import com.evtatro.tosipai.http.data.wechat.WechatBindResult;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * APP接口
 *
 * @className: ApiService
 */
public interface ApiService {


    @GET("user/updata.php")
    Flowable<HttpResult<AppUpdate>> checkUpdateApp();

    @GET("user/setRemindSms.php")
    Flowable<HttpResult> setRemindSms(@Query("action") String action);

    @GET("user/userGag.php")
    Flowable<HttpResult<GagInfo>> getuserGag(@Query("action") String action);

    /**
     * level and duration are ints and are always sent. A null title, file_url or video_thumb is
     * left out of the form body.
     */
    @FormUrlEncoded
    @POST("user/uploadAuth2_new.php")
    Flowable<HttpResult> sendAuthInfo(@Field("level") int level,
                                        @Field("title") String title,
                                        @Field("file_url") String file_url,
                                        @Field("duration") int duration,
                                        @Field("video_thumb") String video_thumb);

    /**
     * The coordinates go out as decimal text, so longitude 116.4 becomes longitude=116.4.
     * coord_type is sent as a plain int alongside them.
     */
    @GET("user/userpos.php")
    Flowable<HttpResult> updatelocation(@Query("longitude") double longitude,
                                          @Query("latitude") double latitude,
                                          @Query("coord_type") int coord_type);

    /**
     * All five values are strings in the query, so numeric ids must be passed as text.
     */
    @GET("user/userreport.php")
    Flowable<HttpResult> userreport(@Query("fromid") String fromid,
                                      @Query("toid") String toid,
                                      @Query("label") String label,
                                      @Query("type") String type,
                                      @Query("type_id") String type_id);

    @FormUrlEncoded
    @POST("user/userLabel.php")
    Flowable<HttpResult> userTakelabel(@Field("fromid") String fromid,
                                         @Field("toid") String toid,
                                         @Field("label") String label,
                                         @Field("item_id") String item_id);

    /**
     * Has the same path and parameters as setline. This variant parses the payload as an Integer,
     * while setline uses a raw HttpResult.
     */
    @GET("user/line.php")
    Flowable<HttpResult<Integer>> line(@Query("toid") String toid, @Query("action") String action);

    @GET("user/line.php")
    Flowable<HttpResult> setline(@Query("toid") String toid, @Query("action") String action);

    /**
     * The method name starts with a capital and matches its result type SelfConfig, so calls must
     * use exactly this name.
     */
    @GET("3163/user_config.php")
    Flowable<HttpResult<SelfConfig>> SelfConfig(@Query("type") String type);

    /**
     * This form POST returns UserAccounts, the same type the mobile login calls in
     * ApiRegistService return.
     */
    @FormUrlEncoded
    @POST("171015/third.php")
    Flowable<HttpResult<UserAccounts>> doWxRegistOrLogin(@Field("openid") String openid,
                                                           @Field("unionid") String unionid,
                                                           @Field("nickname") String nickname,
                                                           @Field("image_url") String image_url,
                                                           @Field("gender") String gender);

    @FormUrlEncoded
    @POST("171015/third_bind.php")
    Flowable<HttpResult<WechatBindResult>> bindWechat(@Field("openid") String openid,
                                                        @Field("unionid") String unionid);


    @GET("171015/auth_status.php")
    Flowable<HttpResult<AuthStatusInfo>> auth_status();

    @GET("user/appconfig.php")
    Flowable<HttpResult<AppConfig>> getAppConfig();

    /**
     * Shares cover_video.php with getAuthVideoStatus. This call sends the file URL, duration,
     * local flag and thumbnail along with action, while the other sends action alone. duration and
     * local are ints and are always present.
     */
    @FormUrlEncoded
    @POST("171015/cover_video.php")
    Flowable<HttpResult<String>> updateAuthVideo(@Field("action") String action,
                                                   @Field("file_url") String file_url,
                                                   @Field("duration") int duration,
                                                   @Field("local") int local,
                                                   @Field("video_thumb") String video_thumb);

    @FormUrlEncoded
    @POST("171015/cover_video.php")
    Flowable<HttpResult<String>> getAuthVideoStatus(@Field("action") String action);

    @GET("171015/profession.php")
    Flowable<HttpResult<List<String>>> profession();

    @GET("171015/day_task.php")
    Flowable<HttpResult<DayTaskInfo>> day_task(@Query("target_id") String target_id);

    /**
     * The empty parameter is sent as given. A null value is dropped, which leaves the request with
     * no query string.
     */
    @GET("171015/home_find.php")
    Flowable<HttpResult<HomeFind>> getHomeFind(@Query("empty") String empty);

    @GET("m/getBannerList.php")
    Flowable<HttpResult<List<Banner>>> getBanner();
}
