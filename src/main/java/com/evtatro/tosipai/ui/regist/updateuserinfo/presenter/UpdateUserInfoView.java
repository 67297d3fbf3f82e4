/*
 * Callbacks the user-info presenter drives: a failure message, or the account that registration
 * returned.
 */
package com.evtatro.tosipai.ui.regist.updateuserinfo.presenter;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.account.UserAccounts;

public interface UpdateUserInfoView extends MvpView {

    void showError(String error);

    void showUserInfo(UserAccounts userAccounts);

}
