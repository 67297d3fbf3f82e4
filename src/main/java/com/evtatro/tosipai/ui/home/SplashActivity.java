/*
 * Launch screen that shows the stored splash image, starts config loading, then routes either
 * through the welcome guide or straight on to home or login.
 */
package com.evtatro.tosipai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.task.AppStartupManager;
import com.evtatro.tosipai.ui.regist.ReLoginActivity;
import com.evtatro.tosipai.ui.regist.navpage.WelcomePageActivity;

/**
 * 启动页：首次启动先显示引导页
 */
public class SplashActivity extends AppCompatActivity {
    private static final int REQUEST_GUIDE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Uses whatever splash URL is stored at this moment, since the config load is started
        // afterwards.
        Glide.with(this).load(AppSettingsStore.getInstance().getSplashUrl()).into((ImageView) findViewById(R.id.iv_splash));
        new AppStartupManager(this).loadAppConfig();
        if (AppSettingsStore.getInstance().isFirstStart()) {
            startActivityForResult(new Intent(this, WelcomePageActivity.class), REQUEST_GUIDE);
        } else {
            goNext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the guide, including backing out of it, continues to goNext.
        if (requestCode == REQUEST_GUIDE) goNext();
    }

    /**
     * 已登录进入首页，否则进入登录页
     */
    private void goNext() {
        startActivity(new Intent(this, UserSessionStore.getInstance().isLoggedIn() ? HomeActivity.class : ReLoginActivity.class));
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }
}
