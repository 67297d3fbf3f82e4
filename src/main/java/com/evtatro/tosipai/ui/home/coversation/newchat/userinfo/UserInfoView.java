/*
 * Callbacks the user-info presenter drives: one with a loaded UserInfo, one with a server error
 * message.
 */
package com.evtatro.tosipai.ui.home.coversation.newchat.userinfo;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.user.UserInfo;

public interface UserInfoView extends MvpView {

    public void showUserInfo(UserInfo userInfo);

    public void showError(String msg);
}
