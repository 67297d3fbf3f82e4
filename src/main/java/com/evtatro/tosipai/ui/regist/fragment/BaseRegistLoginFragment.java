/*
 * Shared base for the registration and login screens: it creates a RegistPresenter and answers its
 * callbacks. On each account result it saves the account in UserSessionStore. It then opens the
 * home screen, or opens the profile-completion screen after a registration with an incomplete
 * profile. Subclasses supply their own layouts and may override the empty callbacks.
 */
package com.evtatro.tosipai.ui.regist.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.data.account.UserAccounts;
import com.evtatro.tosipai.ui.home.HomeActivity;
import com.evtatro.tosipai.ui.regist.login.RegistPresenter;
import com.evtatro.tosipai.ui.regist.login.RegistView;
import com.evtatro.tosipai.ui.regist.updateuserinfo.CompleteInfoActivity;
import com.evtatro.tosipai.util.analytics.EventTracker;

public class BaseRegistLoginFragment extends MvpFragment<RegistView, RegistPresenter> implements RegistView {
    /**
     * LoginFragment's eye button reads and flips this flag; while it is true, the next tap
     * switches the password field to plain text.
     */
    public boolean passwordVisible = true;

    public void goHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // Clearing the task removes the login screens from the back stack, so Back from home does
        // not return here; finish() also ends the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public RegistPresenter createPresenter() {
        return new RegistPresenter();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInfo(String text) {
    }

    @Override
    public void onSmsCodeResult(boolean result) {
    }

    @Override
    public void onTaskDone() {
    }

    @Override
    public void onLoginSuccess(UserAccounts account) {
        UserSessionStore.getInstance().saveAccounts(account);
        goHome();
    }

    @Override
    public void onRegisterSuccess(UserAccounts account) {
        UserSessionStore.getInstance().saveAccounts(account);
        // The registration success event is tracked only on the path to home. With an incomplete
        // profile, the current activity stays open under the completion screen.
        if (UserSessionStore.getInstance().isProfileIncomplete()) {
            Intent intent = new Intent(getActivity(), CompleteInfoActivity.class);
            startActivity(intent);
        } else {
            goHome();
            EventTracker.getInstance().trackRegisterSuccess(getContext());
        }
    }

    @Override
    public void onResetSuccess(UserAccounts account) {
        UserSessionStore.getInstance().saveAccounts(account);
        goHome();
    }
}
