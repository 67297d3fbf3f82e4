/*
 * Hosts the show detail screen on top of MediaChoseActivity. It reads the show passed in the
 * intent, and on long screens it lays the fragment container out as a centered 9:16 box. On
 * destroy it asks the input method manager to forget this window.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.home.toshow.showverticalpage.MediaChoseActivity;

import java.lang.reflect.Method;

public class ToShowDetailActivity extends MediaChoseActivity {
    /**
     * The show read from the "toshowinfo" extra; null when the intent carries no such extra.
     */
    public ToShowInfo toShowInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        // The same animation is passed as both the enter and the exit transition.
        overridePendingTransition(R.anim.detail_anim_in,R.anim.detail_anim_in);
        setContentView(R.layout.activity_show_detial_layout);
        toShowInfo = (ToShowInfo) getIntent().getSerializableExtra("toshowinfo");
        // On long screens the container's layout params take the screen width and a 16:9 height,
        // then are centered. For example, a width of 1080 gives 1080*16/9 = 1920.
        if (MyApplication.isLongScreen) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.container)).getLayoutParams();
            params.width = MyApplication.screenWidth;
            params.height = MyApplication.screenWidth * 16 / 9;
            params.gravity = Gravity.CENTER;
        }
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hidden API call to release the IME's reference to this window
        try {
            Class cls = InputMethodManager.class;
            Method dismiss = cls.getDeclaredMethod("windowDismissed", IBinder.class);
            dismiss.invoke(imm, getWindow().getDecorView().getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
