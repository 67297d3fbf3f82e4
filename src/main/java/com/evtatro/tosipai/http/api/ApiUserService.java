/*
 * Declares user endpoints: video availability and price, ranked and filtered user lists, flowers,
 * angel relations, profile, attributes, labels, albums, nickname and comments. List calls page
 * with currentpage and perpage ints, which are always sent. Filters such as gender or
 * date_lastonline are Strings, and passing null drops them from the query. Several paths serve two
 * methods that differ in argument or parsed type: user_info.php, for example, yields UserInfoAll
 * for one method and UserInfo for the other.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.bean.AngelUserInfo;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.Hobby;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.data.user.UserInfoAll;
import com.evtatro.tosipai.http.data.user.UserInfoWithAlbum;
import com.evtatro.tosipai.http.data.user.UserLaber;
import com.evtatro.tosipai.http.data.video.ShowComment;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * 用户接口
 *
 * @className: ApiUserService
 */
public interface ApiUserService {

    /**
     * Shares its path with update_user_video_money. Each method sends a single, different query
     * parameter, and both parse the reply as MineInfo.
     */
    @GET("user/user_is_video.php")
    Flowable<HttpResult<MineInfo>> user_is_video(@Query("is_video") String is_video);

    /**
     * video_unit_money is an int and is always sent, so 0 becomes video_unit_money=0.
     */
    @GET("user/user_is_video.php")
    Flowable<HttpResult<MineInfo>> update_user_video_money(@Query("video_unit_money") int video_unit_money);

    /**
     * gender is passed as free text, and a null gender is omitted from the query.
     */
    @GET("user/user_is_video_list.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getLikeVideoUserList(@Query("gender") String gender,
                                                                         @Query("currentpage") int currentPage,
                                                                         @Query("perpage") int perPage);

    @GET("3163/user_list_level5.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getSexLadyUserList(@Query("gender") String gender,
                                                                       @Query("currentpage") int currentPage,
                                                                       @Query("perpage") int perPage);

    /**
     * Takes no parameters. The result is typed as AngelUserInfo rather than the UserInfoWithAlbum
     * used by most lists here.
     */
    @GET("3163/user_list_new_male.php")
    Flowable<HttpResult<List<AngelUserInfo>>> get7DayNewUserlList();

    /**
     * date_lastonline is sent as text, exactly as the caller formats it.
     */
    @GET("3163/user_list_rec.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListHot(@Query("gender") String gender,
                                                                   @Query("date_lastonline") String date_lastonline,
                                                                   @Query("currentpage") int currentPage,
                                                                   @Query("perpage") int perPage);

    /**
     * There is no gender filter on this list, only the page number and page size.
     */
    @GET("3163/user_list_devote.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListRank(@Query("currentpage") int currentPage,
                                                                    @Query("perpage") int perPage);

    @GET("3163/user_list_charm.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListCharm(@Query("currentpage") int currentPage,
                                                                     @Query("perpage") int perPage);

    @GET("3163/user_list_angel.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListAngel(@Query("date_lastonline") String date_lastonline,
                                                                     @Query("currentpage") int currentPage,
                                                                     @Query("perpage") int perPage);

    @GET("3163/user_list_new.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListNew(@Query("gender") String gender,
                                                                   @Query("currentpage") int currentPage,
                                                                   @Query("perpage") int perPage);

    /**
     * Coordinates are Strings here, unlike the doubles of updatelocation, so the caller chooses
     * their text format and precision.
     */
    @GET("3163/user_list_distance.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListCity(@Query("gender") String gender,
                                                                    @Query("longitude") String longitude,
                                                                    @Query("latitude") String latitude,
                                                                    @Query("currentpage") int currentPage,
                                                                    @Query("perpage") int perPage);

    @GET("3163/user_list_online.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserListOnLine(@Query("gender") String gender,
                                                                      @Query("date_lastonline") String date_lastonline,
                                                                      @Query("currentpage") int currentPage,
                                                                      @Query("perpage") int perPage);

    /**
     * A general list that takes the sort key as a parameter, next to the gender, date_lastonline
     * and paging filters.
     */
    @GET("171015/user_list.php")
    Flowable<HttpResult<List<UserInfoWithAlbum>>> getUserList(@Query("sort") String sort,
                                                                @Query("gender") String gender,
                                                                @Query("date_lastonline") String date_lastonline,
                                                                @Query("currentpage") int currentPage,
                                                                @Query("perpage") int perPage);

    /**
     * The Java parameter my_id goes out as fromid. num_flowers is an int and is always sent.
     */
    @GET("user/sendFlowers.php")
    Flowable<HttpResult<List<AngelUserInfo>>> sendFlowers(@Query("fromid") String my_id,
                                                            @Query("toid") String toid,
                                                            @Query("num_flowers") int num_flowers);

    @GET("user/angel_add.php")
    Flowable<HttpResult<String>> addRecommendAngels(@Query("toid") String toid);

    /**
     * The raw HttpResult maps no payload, so only the status comes back.
     */
    @GET("user/angel_jud.php")
    Flowable<HttpResult> angel_jud(@Query("toid") String toid);

    @GET("user/angel_list.php")
    Flowable<HttpResult<List<UserInfo>>> getRecommendAngelUserList(@Query("user_gender") String user_gender);

    /**
     * Takes the same three parameters as getAngelList and getMassAngelList; only the path differs.
     */
    @GET("user/getBeAngelList.php")
    Flowable<HttpResult<List<AngelUserInfo>>> getBeAngelList(@Query("target_id") String target_id,
                                                               @Query("currentpage") int currentPage,
                                                               @Query("perpage") int perPage);

    @GET("user/getAngelList.php")
    Flowable<HttpResult<List<AngelUserInfo>>> getAngelList(@Query("target_id") String target_id,
                                                             @Query("currentpage") int currentPage,
                                                             @Query("perpage") int perPage);

    @GET("user/getMassAngelList.php")
    Flowable<HttpResult<List<AngelUserInfo>>> getMassAngelList(@Query("target_id") String target_id,
                                                                 @Query("currentpage") int currentPage,
                                                                 @Query("perpage") int perPage);

    /**
     * Shares user_info.php and the target_id query with getUserInfoSample. The request is
     * identical, but this method parses the reply into UserInfoAll.
     */
    @GET("3163/user_info.php")
    Flowable<HttpResult<UserInfoAll>> getUserInfo(@Query("target_id") String target_id);

    @GET("3163/my_info.php")
    Flowable<HttpResult<MineInfo>> getMineInfo();

    /** 获取用户属性 */
    @GET("3163/user_attr.php")
    Flowable<HttpResult<List<Hobby>>> getMineDataAttr(@Query("type") String type);

    /**
     * Marked deprecated, so the compiler warns at each call site.
     */
    @GET("user/getTargetUserInfo.php")
    @Deprecated
    Flowable<HttpResult<UserInfo>> getTargetUserInfo(@Query("target_id") String target_id);


    /**
     * Sends the same request as getUserInfo but parses the reply into UserInfo.
     */
    @GET("3163/user_info.php")
    Flowable<HttpResult<UserInfo>> getUserInfoSample(@Query("target_id") String target_id);

    @GET("171015/user_labels.php")
    Flowable<HttpResult<List<UserLaber>>> getUserLabers(@Query("target_id") String target_id);

    /**
     * Takes the same label_id as del_label but calls a different script, del_label_app.php.
     */
    @GET("171015/del_label_app.php")
    Flowable<HttpResult> commit_del_label(@Query("label_id") String label_id);

    @GET("171015/del_label.php")
    Flowable<HttpResult> del_label(@Query("label_id") String label_id);

    @GET("171015/user_decoration.php")
    Flowable<HttpResult<List<String>>> getUserDecoration(@Query("target_id") String target_id);

    /**
     * 用户个人专辑图
     */
    @GET("171015/user_album.php")
    Flowable<HttpResult<String>> getUserAlbums(@Query("target_id") String target_id, @Query("has_avatar") int has_avatar, @Query("has_video") int has_video);

    @FormUrlEncoded
    @POST("user/setNickname.php")
    Flowable<HttpResult> updateNickname(@Field("nickname") String nickname);

    @GET("user/deleteAlbum.php")
    Flowable<HttpResult> deleteAlbum(@Query("target_id") String target_id,
                                       @Query("image_id") String image_id);

    @GET("toshow/getUserCommentList.php")
    Flowable<HttpResult<List<ShowComment>>> getUserCommentList(@Query("currentpage") int currentPage,
                                                                 @Query("perpage") int perPage);

    /**
     * target_id is a long here, while most other calls in this interface pass user ids as strings.
     */
    @GET("user/deleteAngel.php")
    Flowable<HttpResult> deleteAngel(@Query("target_id") long target_id);

}
