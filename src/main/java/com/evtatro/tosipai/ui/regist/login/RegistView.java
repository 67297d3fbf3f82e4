/*
 * Callbacks that RegistPresenter drives after network calls: messages to show, the SMS-code
 * outcome, and the account returned by login, registration or password reset.
 */
package com.evtatro.tosipai.ui.regist.login;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.evtatro.tosipai.http.data.account.UserAccounts;

public interface RegistView extends MvpView {
    void showMessage(String msg);
    void showInfo(String text);
    void onSmsCodeResult(boolean result);
    void onLoginSuccess(UserAccounts account);
    void onRegisterSuccess(UserAccounts account);
    void onResetSuccess(UserAccounts account);
    void onTaskDone();
}
