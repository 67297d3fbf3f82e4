/*
 * Submits the profile a user enters during registration: nickname, sex, birthday and an optional
 * avatar image. If the image file exists, it is uploaded with BosUploader first, and the upload
 * result is flatMapped into the uploadReg call. Otherwise uploadReg is called at once with an
 * empty avatar. Both paths unwrap the response data and subscribe with a progress subscriber. That
 * subscriber sends the returned account to the view's showUserInfo and any failure message to
 * showError, but only while a view is attached.
 */
package com.evtatro.tosipai.ui.regist.updateuserinfo.presenter;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.upload.BosUploader;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class UpdateUserInfoPresenter extends MvpBasePresenter<UpdateUserInfoView> {


    /**
     *  上传头像   创建用户
     */
    public void updateUserInfo(final Context context, final String nickname, final String sex, final String birthday,
                               final String   imagePath){


        // A missing or non-existent path skips the upload entirely and registers with an empty
        // avatar string.
        if (FileUtils2.isFileExists(imagePath)){
            BosUploader.upload(imagePath)
                    .flatMap(new Function<UplodeResult, Publisher<HttpResult<UserAccounts>>>() {
                        @Override
                        public Publisher<HttpResult<UserAccounts>> apply(UplodeResult result) throws Exception {
                            // The registration request is built only after the upload emits, so
                            // the avatar URL is known before uploadReg is called.
                            return buildRegRequest(result);
                        }

                        public  Publisher<HttpResult<UserAccounts>>  buildRegRequest(UplodeResult uplodeResult) throws Exception {


                            // A failed upload does not stop registration: when the result reports
                            // an error, the account is still created, with "" as the avatar
                            // instead of the uploaded URL path.
                            return uplodeResult.isHasError()?
                                    HttpManger.getInstance().createApiService(ApiRegistService.class).
                                            uploadReg(nickname, sex,birthday,""):
                                    HttpManger.getInstance()
                                            .createApiService(ApiRegistService.class)
                                            .uploadReg(nickname,sex,birthday,uplodeResult.getUrlPath());
                        }
                    })
                    .compose(RxTransformers.unwrapFlowableData())
                    .subscribe(new HttpResProgressSubscriber<UserAccounts>(context,"提交中...") {
                        @Override
                        public void onSuccess(UserAccounts userAccounts) {
                            onAccounts(userAccounts);


                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            // The request can finish after the screen is gone; checking
                            // isViewAttached avoids calling getView() on a detached presenter.
                            if (isViewAttached()){

                                getView().showError(msg);
                            }
                        }

                        public void onAccounts(UserAccounts userAccounts) {
                            if (isViewAttached()){
                                getView().showUserInfo(userAccounts);
                            }
                        }
                    });

        }else {
            // This path has no image to upload, so it goes straight to registration. Its callbacks
            // behave the same as in the upload path.
            HttpManger.getInstance()
                    .createApiService(ApiRegistService.class)
                    .uploadReg(nickname,sex,birthday,"")
                    .compose(RxTransformers.unwrapFlowableData())
                    .subscribe(new HttpResProgressSubscriber<UserAccounts>(context,"提交中...") {
                        @Override
                        public void onSuccess(UserAccounts userAccounts) {
                            onAccounts(userAccounts);


                        }

                        @Override
                        public void onHasError(int code, String msg) {
                            if (isViewAttached()){

                                getView().showError(msg);
                            }
                        }

                        public void onAccounts(UserAccounts userAccounts) {
                            if (isViewAttached()){
                                getView().showUserInfo(userAccounts);
                            }
                        }
                    });

        }
    }

}
