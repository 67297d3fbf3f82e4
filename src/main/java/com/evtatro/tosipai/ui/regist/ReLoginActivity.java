/*
 * Hosts the sign-in screens in one container. Each public show method builds a new fragment and
 * swaps it in through showFragment. The fragments call these methods on their host activity to
 * move between screens.
 */
package com.evtatro.tosipai.ui.regist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.task.AppStartupManager;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.regist.fragment.LoginFragment;
import com.evtatro.tosipai.ui.regist.fragment.ReLoginFragment;
import com.evtatro.tosipai.ui.regist.fragment.RegistFragment;
import com.evtatro.tosipai.ui.regist.fragment.ResetPwdFragment;
import com.evtatro.tosipai.ui.regist.fragment.YzCodeFragment;

/**
 * 登录入口：在登录、注册、验证码登录和重置密码之间切换
 */
public class ReLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the screen that was showing, and a new entry screen would replace it.
        if (savedInstanceState == null) showReLoginFragment();
        // The update check runs once per fresh start, not again on each recreation.
        if (savedInstanceState == null) new AppStartupManager(this).checkUpdate(false);
    }

    public void showReLoginFragment() {
        showFragment(new ReLoginFragment());
    }

    public void showLoginFragment() {
        showFragment(new LoginFragment());
    }

    public void showRegistFragment() {
        showFragment(new RegistFragment());
    }

    public void showResetPwdFragment() {
        showFragment(new ResetPwdFragment());
    }

    public void showYzCodeFragment() {
        showFragment(new YzCodeFragment());
    }

    private void showFragment(Fragment fragment) {
        // Replacing without a back stack entry means Back leaves the activity instead of returning
        // to the previous screen. The commit throws if it is called after the state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
