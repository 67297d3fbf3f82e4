/*
 * Declares account endpoints: login by code or password, registration, password reset, SMS code
 * request, mobile change, profile and media uploads, and unbinding. Login, register, reset,
 * upMobile and uploadReg all share the UserAccounts result type. The profile edits updateUserInfo
 * and updateUserInterest return MineInfo instead. Every POST here is form-encoded, and each GET
 * carries its single argument in the query string.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.data.user.UserAlbum;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

public interface ApiRegistService {

    @FormUrlEncoded
    @POST("user/userLoginCode.php")
    Flowable<HttpResult<UserAccounts>> userLoginCode(@Field("mobile") String mobile,
                                                          @Field("code") String code);

    @FormUrlEncoded
    @POST("user/userLogin.php")
    Flowable<HttpResult<UserAccounts>> userLogin(@Field("mobile") String mobile,
                                                      @Field("password") String password);


    @FormUrlEncoded
    @POST("user/userRegister.php")
    Flowable<HttpResult<UserAccounts>> userRegister(@Field("mobile") String mobile,
                                                      @Field("password") String password,
                                                      @Field("code") String code);

    @FormUrlEncoded
    @POST("user/userResetPassword.php")
    Flowable<HttpResult<UserAccounts>>userResetPassword(@Field("mobile") String mobile,
                                   @Field("password") String password,
                                   @Field("code") String code);

    /**
     * The raw HttpResult maps no payload, so only the response status is available to the caller.
     */
    @GET("user/userRdCode.php")
    Flowable<HttpResult> sendSmsCode(@Query("mobile") String mobile);

    /**
     * Sent with no parameters; the payload is read as a String.
     */
    @GET("3163/third_bind_un.php")
    Flowable<HttpResult<String>> unBindWechat();

    @FormUrlEncoded
    @POST("user/upMobile.php")
    Flowable<HttpResult<UserAccounts>>upMobile(@Field("mobile") String mobile,
                                   @Field("password") String password,
                                   @Field("code") String code);

    @FormUrlEncoded
    @POST("user/uploadReg.php")
    Flowable<HttpResult<UserAccounts>> uploadReg(@Field("nickname") String nickname,
                                                      @Field("gender") String gender,
                                                      @Field("birthday") String birthday,
                                                      @Field("image_file_url") String image_file_url);

    /**
     * Each map entry becomes one form field. Retrofit throws IllegalArgumentException if a key or
     * value is null, so null entries must be removed before the map is passed in.
     */
    @FormUrlEncoded
    @POST("3163/up_user.php")
    Flowable<HttpResult<MineInfo>> updateUserInfo(@FieldMap Map<String, String> mMap);

    /**
     * Uses the same upload.php path as updateUserAlbum. The two differ only in the extra image_id
     * field and in how the payload is parsed: a String here, a UserAlbum list there.
     */
    @FormUrlEncoded
    @POST("171015/upload.php")
    Flowable<HttpResult<String>> updateUserHead(@Field("type") String type,
                                                      @Field("file_url") String url);

    @FormUrlEncoded
    @POST("171015/upload.php")
    Flowable<HttpResult<List<UserAlbum>>> updateUserAlbum(@Field("type") String type,
                                                            @Field("file_url") String url,
                                                            @Field("image_id") String image_id);

    @FormUrlEncoded
    @POST("3163/up_interest.php")
    Flowable<HttpResult<MineInfo>> updateUserInterest(@Field("interest") String interest);


}
