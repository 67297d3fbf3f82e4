/*
 * Loads one user's profile: an ApiUserService from HttpManger requests it by id, RxTransformers
 * unwraps the payload, and the subscriber hands either the UserInfo or the error message to the
 * attached UserInfoView. Both callbacks check isViewAttached, so a reply that arrives after the
 * view has detached is dropped rather than delivered.
 */
package com.evtatro.tosipai.ui.home.coversation.newchat.userinfo;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.UserInfo;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;

import java.util.Map;

public class UserInfoPresenter extends MvpBasePresenter<UserInfoView> {

    public void loadUserInfo(String userId) {
        ApiUserService service = HttpManger.getInstance().createApiService(ApiUserService.class);
        service.getUserInfoSample(userId)
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // onSuccess receives the unwrapped data as Object, so this cast requires
                        // the request to yield a UserInfo; any other type would throw
                        // ClassCastException.
                        handleUserInfo((UserInfo) o);
                    }

                    @Override
                    public void onHasError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        if (isViewAttached()) {
                            getView().showUserInfo(userInfo);
                        }
                    }
                });
    }

    public void postParams(String s, Map<String, String> paramsMap) {

    }
}
