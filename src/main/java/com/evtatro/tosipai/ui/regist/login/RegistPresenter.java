/*
 * Sends the account requests of the login and registration screens and reports the results to the
 * attached RegistView. Each method builds the ApiRegistService through HttpManger, applies a
 * transformer from RxTransformers and subscribes with an anonymous subscriber. A success is cast
 * to the expected type and passed to one view callback; an error shows the server message. The SMS
 * request uses a plain HttpResSubscriber, while the account calls use HttpResProgressSubscriber
 * with a context and a label.
 */
package com.evtatro.tosipai.ui.regist.login;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;

public class RegistPresenter extends MvpBasePresenter<RegistView> {
    /**
     * The view learns the outcome through onSmsCodeResult: true after success and false after an
     * error, each preceded by a message.
     */
    public void sendSmsCode3(String phone) {
        // This is the only call that uses flatMapHttpResult; its success value is cast to
        // HttpResult and not read further.
        HttpManger.getInstance().createApiService(ApiRegistService.class).sendSmsCode(phone).compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSmsResult((HttpResult) o);
                    }

                    @Override
                    public void onHasError(int errorCode, String errorMessage) {
                        // Mosby's getView returns null once the view is detached. For that reason,
                        // every callback here checks attachment, and also whether this subscriber
                        // was disposed, before touching the view.
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        RegistPresenter.this.getView().showMessage(errorMessage);
                        RegistPresenter.this.getView().onSmsCodeResult(false);
                    }

                    private void handleSmsResult(HttpResult httpResult) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        RegistPresenter.this.getView().showMessage("发送成功");
                        RegistPresenter.this.getView().onSmsCodeResult(true);
                    }
                });
    }

    /**
     * The service receives the password before the SMS code, while resetPassword passes the code
     * first; keep each order matched to its service method.
     */
    public void register(Context ctx, String phone, String smsCode, String psw) {
        HttpManger.getInstance().createApiService(ApiRegistService.class)
                .userRegister(phone, psw, smsCode).compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber(ctx, "注册中...") {
                    @Override
                    public void onSuccess(Object o) {
                        // The value reaching onSuccess is cast to UserAccounts, so a value of
                        // another type throws ClassCastException here.
                        handleAccounts((UserAccounts) o);
                    }

                    @Override
                    public void onHasError(int errorCode, String errorMessage) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        RegistPresenter.this.getView().showMessage(errorMessage);
                    }

                    private void handleAccounts(UserAccounts account) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }

                        // The fragment decides between home and profile completion from the
                        // account saved in its callback.
                        RegistPresenter.this.getView().onRegisterSuccess(account);
                    }
                });
    }

    public void resetPassword(Context ctx, String phone, String smsCode, String psw) {
        HttpManger.getInstance().createApiService(ApiRegistService.class)
                .userResetPassword(phone, smsCode, psw).compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber(ctx,"Loading...") {
                    @Override
                    public void onSuccess(Object o) {
                        handleAccounts((UserAccounts) o);
                    }

                    @Override
                    public void onHasError(int errorCode, String errorMessage) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        RegistPresenter.this.getView().showMessage(errorMessage);
                    }

                    private void handleAccounts(UserAccounts account) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        // The view saves the returned account and goes home, so a successful reset
                        // also signs the user in.
                        RegistPresenter.this.getView().onResetSuccess(account);
                    }
                });
    }

    public void loginWithCode(Context ctx, String phone, String smsCode) {
        HttpManger.getInstance().createApiService(ApiRegistService.class)
                .userLoginCode(phone, smsCode).compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber(ctx, "Loading...") {
                    @Override
                    public void onSuccess(Object o) {
                        handleAccounts((UserAccounts) o);
                    }

                    @Override
                    public void onHasError(int errorCode, String errorMessage) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        RegistPresenter.this.getView().showMessage(errorMessage);
                    }

                    private void handleAccounts(UserAccounts account) {
                        if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) {
                            return;
                        }
                        // Code login reuses the password-login callback, so both paths end the
                        // same way in the view.
                        RegistPresenter.this.getView().onLoginSuccess(account);
                    }
                });
    }

    public void login(Context ctx, String phone, String psw) {
        // LoginFragment calls this only after its local phone and password checks pass.
        HttpManger.getInstance().createApiService(ApiRegistService.class).userLogin(phone, psw).compose(RxTransformers.unwrapFlowableData()).subscribe(new HttpResProgressSubscriber(ctx, "Loading...") {
            @Override
            public void onSuccess(Object o) {
                handleAccounts((UserAccounts) o);
            }

            @Override
            public void onHasError(int errorCode, String errorMessage) {
                if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) return;

                RegistPresenter.this.getView().showMessage(errorMessage);
            }

            private void handleAccounts(UserAccounts account) {
                if (!RegistPresenter.this.isViewAttached() || this.isDisposed()) return;

                RegistPresenter.this.getView().onLoginSuccess(account);
            }
        });
    }
}
