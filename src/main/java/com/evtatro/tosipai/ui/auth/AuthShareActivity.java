/*
 * Screen that shares a web link card, with a title, description and thumbnail, to WeChat Moments
 * through the Umeng share SDK. Each outcome is reported with a toast. Only a successful share
 * closes the screen.
 */
package com.evtatro.tosipai.ui.auth;

import android.os.Bundle;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Description:  分享认证
 */
public class AuthShareActivity extends BaseActivity {
    private String url;//分享跳转链接
    private String title;//分享时候的标题
    private String des;//分享描述
    private String icon;//分享预览图


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_share);
        enableHomeAsUp();
        setTitle("分享");
    }


    /**
     * Builds the web card from the four fields and starts the share. The listener's onResult shows
     * a success toast and finishes the activity. Error and cancel only show a toast and leave the
     * screen open, so the user can try again.
     */
    public void share() {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        // The thumbnail is built from the icon string through UMImage, using this activity's
        // context.
        web.setThumb(new UMImage(getActivityContext(), icon));//缩略图
        web.setDescription(des);//描述
        new ShareAction(AuthShareActivity.this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        showToast("分享成功");
                        finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        showToast("分享取消");
                    }
                }).share();
    }
}
