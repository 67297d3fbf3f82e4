/*
 * Shows the about screen: a version label built from a fixed version string plus the app channel
 * code, and tap handlers set up once in onCreate. Feedback and user agreement open WebViewActivity
 * with title and url extras, check-version runs an update check on a fresh AppStartupManager, and
 * product tour reopens the welcome pages. For a user who is logged in when the screen is created,
 * every fifth tap on the logo flips the admin flag stored in AppSettingsStore and toasts the new
 * state.
 */
package com.evtatro.tosipai.ui.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.task.AppStartupManager;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.regist.navpage.WelcomePageActivity;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.util.UrlConfig;

public class AboutToActivity extends BaseActivity {
    TextView tvVercode;
    ImageView ivLogo;

    /**
     * Logo taps since the last toggle; it is reset to 0 on the fifth, so taps 5, 10 and 15 each
     * toggle. It lives only in this activity instance, so reopening the screen starts the count
     * over.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_to);
        tvVercode = (TextView) findViewById(R.id.tv_vercode);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        enableHomeAsUp();
        // The channel code is appended after a hyphen to the fixed version text.
        tvVercode.setText("版本号v5.1.1-" + MyApplication.getInstance().getChannelCode());

        findViewById(R.id.tv_send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGift = new Intent(AboutToActivity.this, WebViewActivity.class);
                intentGift.putExtra("title", "意见反馈");
                intentGift.putExtra("url", UrlConfig.getFeedbackUrl());
                startActivity(intentGift);
            }
        });

        findViewById(R.id.tv_tiaokuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGift = new Intent(getActivityContext(), WebViewActivity.class);
                intentGift.putExtra("title", "用户协议");
                intentGift.putExtra("url", UrlConfig.getUserAgreementUrl());
                startActivity(intentGift);
            }
        });
        findViewById(R.id.tv_check_ver).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AppStartupManager appStartupManager = new
                        AppStartupManager(getActivityContext());
                appStartupManager.checkUpdate(true);
            }
        });
        // Checked once at creation: a user who logs in while this screen is open gets no logo
        // listener until the activity is recreated.
        if (UserSessionStore.getInstance().isLoggedIn()) {
            // tapping the logo five times toggles admin mode
            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCount++;
                    if (clickCount == 5) {
                        AppSettingsStore.getInstance().setOpenAdmin(!AppSettingsStore
                                .getInstance().isOpenAdmin());
                        clickCount = 0;
                        // The flag is read back after writing it, so the toast reports the stored
                        // state rather than a locally assumed one.
                        if (AppSettingsStore.getInstance().isOpenAdmin()) {
                            showToast("开启管理员成功");
                        } else {
                            showToast("关闭管理员成功");
                        }
                    }
                }
            });
        }
        findViewById(R.id.tv_product_tour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(WelcomePageActivity.class);
            }
        });
    }
}
