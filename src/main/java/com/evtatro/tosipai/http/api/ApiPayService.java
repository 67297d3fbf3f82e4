/*
 * Declares three form-encoded POST endpoints for payment: creating a recharge order, submitting an
 * auth code with an account id, and fetching AiPayConfig. Each returns a Flowable of HttpResult
 * that sends its request on subscription.
 */
package com.evtatro.tosipai.http.api;

import com.evtatro.tosipai.http.data.pay.AiPayConfig;
import com.evtatro.tosipai.http.data.pay.ZfbPayOrder;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiPayService {
    @FormUrlEncoded
    @POST("pay/alipay.php")
    Flowable<HttpResult<ZfbPayOrder>> actionPayZfb(@Field("money") String money,
                                                           @Field("recharge_for") String recharge_for,
                                                           @Field("action") String action);

    @FormUrlEncoded
    @POST("wallet/wallet_oauth.php")
    Flowable<HttpResult> wallet_oauth(@Field("auth_code") String auth_code,
                                                    @Field("alipay_openid") String alipay_openid);

    /**
     * Retrofit rejects a form-encoded method that has no field. The argument is therefore sent
     * under the name empty, whatever the Java parameter is called.
     */
    @FormUrlEncoded
    @POST("wallet/wallet_oauth_keys.php")
    Flowable<HttpResult<AiPayConfig>> wallet_oauth_keys(@Field("empty") String auth_code);

}
