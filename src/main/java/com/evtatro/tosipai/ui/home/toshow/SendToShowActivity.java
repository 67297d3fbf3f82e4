/*
 * Screen for recording and publishing a short video. The user records a clip, which then plays
 * muted in a loop, enters a caption, picks a flower price and optionally attaches the location
 * from the base class. Publishing uploads the video and thumbnail together, then sends both URLs
 * with the caption, coordinates, address, price and duration to the publish API. On success it
 * posts an event, deletes the local files and closes. Price choices are gated by level and grade,
 * and back or home with unsent content asks before leaving.
 */
package com.evtatro.tosipai.ui.home.toshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.common.utils.DensityUtil;
import com.baidu.location.BDLocation;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.exception.UploadException;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.auth.RenzhengActivity;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.WebViewActivity;
import com.evtatro.tosipai.ui.util.event.TextHolder;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.UrlConfig;
import com.evtatro.tosipai.util.upload.BosUploader;
import com.evtatro.tosipai.widget.SegmentControlView;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

import videochat.prd.com.qupai_library.data.RecordResult;

public class SendToShowActivity extends BaseSendToshowActivity implements View.OnClickListener {

    @BindView(R.id.ed_showinfo)
    EditText edShowinfo;
    @BindView(R.id.ll_edite)
    LinearLayout llEdite;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_video_add)
    ImageView ivVideoAdd;
    @BindView(R.id.fm_show_send_video)
    FrameLayout fmShowSendVideo;
    @BindView(R.id.sec_show_flower)
    SegmentControlView secShowFlower;
    @BindView(R.id.location_pb)
    ProgressBar locationPb;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ck_location)
    SwitchCompat ckLocation;
    @BindView(R.id.ck_share_wechat)
    SwitchCompat ckShareWechat;

    /**
     * Prices are indexed by the flower segment's selected index: index 0 is free, and 1 to 3 cost
     * 199, 399 and 599.
     */
    private int[] flowerPrices = new int[]{0, 199, 399, 599};

    /**
     * Built once on first use, so it keeps the message of that first call.
     */
    private AlertDialog levelDialog;

    public static final int REQUEST_SHOW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_show);
        // Binding must follow setContentView so the views can be found; the fields are null before
        // this.
        ButterKnife.bind(this);

        sidePaddingPx = DensityUtil.dip2px(this, 120);

        setTitle("发布视频");

        ivVideoAdd.setOnClickListener(this);

        // Turning the switch off only changes the label. The stored addr remains, but publish
        // sends an empty address while the switch is off.
        ckLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    startLocating();
                } else {
                    tvLocation.setText("定位已关闭");
                }
            }
        });

        secShowFlower.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int index) {
                // Any paid price needs a level above 1, otherwise the certification dialog opens.
                // After that, 399 needs grade 16 and 599 needs grade 26; for example, grade 20 may
                // pick 399 but picking 599 shows the level dialog. The segment keeps the chosen
                // index until a dialog button resets it.
                int price = flowerPrices[index];
                if (price > 0) {
                    int level = UserSessionStore.getInstance().getLevel();
                    if (level <= 1) {
                        showCertificationDialog();
                        return;
                    }
                }

                int grade = UserSessionStore.getInstance().getGradeValue();
                if (price == 399) {
                    if (grade < 16) {
                        showLevelDialog("你的等级不足,无法设置");
                    }
                } else if (price == 599) {
                    if (grade < 26) {
                        showLevelDialog("你的等级不足,无法设置");
                    }
                }
            }
        });

        // The notice repeats on each visit until its button stores the flag; closing it any other
        // way leaves the flag unset.
        if (!AppSettingsStore.getInstance().isSpVideoFirst()) {
            showIllegalVideoNotice();
        }
    }


    /**
     * Picks the index to fall back to when a choice is refused. Level 1 or below gives 0 (free);
     * otherwise grade 16 to 25 gives 2 (399) and any other grade gives 1 (199), so grade 30 also
     * gives 1.
     */
    public int getFlowerIndex() {
        int result = 1;

        int level = UserSessionStore.getInstance().getLevel();
        if (level <= 1) {
            result = 0;
        } else {
            int grade = UserSessionStore.getInstance().getGradeValue();
            if (grade >= 16 && grade < 26) {
                result = 2;
            }
        }

        return result;
    }


    private void showIllegalVideoNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("重要提醒");
        builder.setMessage("发布违规视频内容将被停用此功能，请谨慎操作");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AppSettingsStore.getInstance().setSpVideoFirst(true);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both buttons reset the price segment to getFlowerIndex(), and help also opens the level help
     * page in WebViewActivity.
     */
    public void showLevelDialog(String msg) {
        if (levelDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("等级不足");
            builder.setMessage(msg);
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    secShowFlower.setSelectedIndex(getFlowerIndex());
                }
            });

            builder.setPositiveButton("帮助", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    secShowFlower.setSelectedIndex(getFlowerIndex());

                    Intent intent = new Intent(getActivityContext(), WebViewActivity.class);
                    intent.putExtra("title", "关于等级");
                    intent.putExtra("url", UrlConfig.getLevelHelpUrl());
                    startActivity(intent);
                }
            });

            levelDialog = builder.create();
        }

        levelDialog.show();
    }

    /**
     * Built anew on each call. Both buttons reset the price segment, and the apply button also
     * opens RenzhengActivity.
     */
    public void showCertificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("只有通过认证的用户才能发布付费私房视频!");
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                secShowFlower.setSelectedIndex(getFlowerIndex());

                dialog.cancel();
            }
        });

        builder.setPositiveButton("申请认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                openActivity(RenzhengActivity.class);
                secShowFlower.setSelectedIndex(getFlowerIndex());

                dialog.cancel();
            }
        });

        builder.create().show();
    }


    @Override
    public void onClick(View v) {
        // Only iv_video_add gets this listener here; either id starts recording with request code
        // 202 and the user id string.
        switch (v.getId()) {
            case R.id.iv_video_add:
            case R.id.iv_thumb_video:
                startVideoRecord(202, UserSessionStore.getInstance().getUserIdString());
                break;

            default:
                break;
        }
    }

    /**
     * Plays muted, restarts on completion to loop, keeps the screen on and hides the add button
     * over the preview.
     */
    public void playVideo(String path) {
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mp.start();
            }
        });
        videoView.setKeepScreenOn(true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

        videoView.start();
        ivVideoAdd.setVisibility(View.GONE);
    }

    /**
     * The stored paths and duration are what publish and the exit checks read.
     */
    @Override
    protected void onVideoRecorded(RecordResult result, int reqCode) {
        super.onVideoRecorded(result, reqCode);

        videoPath = result.getVideoPath();
        thumbPath = result.getCoverPath();
        duration = result.getDuration();

        videoView.setVisibility(View.VISIBLE);
        playVideo(videoPath);
    }


    @Override
    protected boolean publish() {
        boolean isOk = true;

        //必须有视频
        if (!FileUtils2.isFileExists(videoPath)) {
            // Reached when the video file is missing. The toast and refusal come only if the
            // thumbnail is missing too, so an existing thumbnail lets publishing go on.
            if (!FileUtils2.isFileExists(thumbPath)) {
                showToast("请选择发送视频");
                return false;
            }
        }

        // zipWith waits for both uploads and pairs their results. An error flag on either one
        // throws UploadException with code 500, which stops the chain before the publish request.
        BosUploader.uploadVideo(videoPath).zipWith(BosUploader.uploadImage(thumbPath),
                new BiFunction<UplodeResult, UplodeResult, UplodeResult[]>() {

                    @Override
                    public UplodeResult[] apply(UplodeResult o, UplodeResult o2) throws Exception {
                        UplodeResult[] results = new UplodeResult[2];
                        if (o.isHasError()) {
                            throw new UploadException(new Throwable("上传失败..."), 500);
                        }

                        if (o2.isHasError()) {
                            throw new UploadException(new Throwable("上传失败..."), 500);
                        }

                        results[0] = o;
                        results[1] = o2;
                        return results;
                    }
                }).flatMap(new Function<UplodeResult[], Publisher<HttpResult>>() {
            @Override
            public Publisher<HttpResult> apply(UplodeResult[] o) throws Exception {
                // Sends the caption, the price at the current segment index, and the address only
                // when the location switch is on; latitude and longitude are sent either way.
                String name = edShowinfo.getText().toString().trim();
                int flower = flowerPrices[secShowFlower.getSelectedIndex()];
                String addr = ckLocation.isChecked() ? SendToShowActivity.this.addr : "";

                int canLike = 4;
                int canSeen = 2;

                return HttpManger.getInstance().createApiService(ApiToShowService.class).publishToShow(
                        o[0].getUrlPath(), o[1].getUrlPath(), name, latitude, longitude, addr, flower, canLike, canSeen, SendToShowActivity.this.duration)
                        .compose(RxTransformers.<HttpResult>flatMapHttpResult());
            }

        }).subscribe(new HttpResProgressSubscriber<Object>(this, "正在发送...") {
            @Override
            public void onSuccess(Object result) {
                onPublished((HttpResult) result);
            }


            // Only shows the message; the files and form are kept, so publishing can be tried
            // again.
            @Override
            public void onHasError(int code, String msg) {
                showToast(msg);
            }

            // On success, posts an empty TextHolder on EventBus, deletes the local video and
            // thumbnail, and closes the screen.
            public void onPublished(HttpResult result) {
                showToast("发布成功");
                EventBus.getDefault().post(new TextHolder(""));

                clearVideoFiles();
                finish();
            }
        });

        // Always true here, so the menu click is handled at once; the upload outcome arrives later
        // through the subscriber.
        return isOk;
    }


    /**
     * Restarts the client, which the base callback stops after each good fix. If the switch was
     * off, setChecked(true) fires its listener, which calls this method once more; that second
     * pass finds the switch already on and goes no further.
     */
    public void startLocating() {
        if (locationClient != null) {
            locationClient.start();
        }

        locationPb.setVisibility(View.VISIBLE);
        tvLocation.setText("定位中...");
        ivLocation.setVisibility(View.GONE);
        ckLocation.setChecked(true);
    }

    /**
     * Locating starts on every resume, switching location back on even if the user turned it off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        startLocating();
    }

    /**
     * Shows the address from bdLocation.ae(). If the switch had been turned off meanwhile,
     * setChecked(true) runs startLocating, which restarts the client before the progress bar is
     * hidden and the address is set.
     */
    @Override
    public void onLocationReceived(BDLocation bdLocation) {
        super.onLocationReceived(bdLocation);

        ivLocation.setVisibility(View.VISIBLE);
        ckLocation.setVisibility(View.VISIBLE);
        ckLocation.setChecked(true);
        locationPb.setVisibility(View.GONE);
        tvLocation.setText(bdLocation.ae());
    }

    /**
     * setChecked(false) fires the listener, which writes the closed text; the failure text set
     * next replaces it.
     */
    @Override
    public void onLocationFailed() {
        super.onLocationFailed();

        ckLocation.setChecked(false);
        tvLocation.setText("定位失败");
        locationPb.setVisibility(View.GONE);
        ivLocation.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a caption or a recorded file on disk asks first and consumes the key;
        // otherwise normal handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(edShowinfo.getText().toString().trim()) || FileUtils2.isFileExists(videoPath) || FileUtils2.isFileExists(thumbPath)) {
                showExitDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Same check as the back key, applied to the action bar home button.
            if (!TextUtils.isEmpty(edShowinfo.getText().toString().trim()) || FileUtils2.isFileExists(videoPath) || FileUtils2.isFileExists(thumbPath)) {
                showExitDialog();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirm deletes the files and closes; cancel just dismisses.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle("退出")
                .setMessage("你有未发送的动态,确认退出?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearVideoFiles();
                        finish();
                    }
                })
                .setNeutralButton("重新拍摄", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // State is reset only while the preview is playing; otherwise the old
                        // paths stay until onVideoRecorded overwrites them.
                        if (videoPath != null && videoView.isPlaying()) {
                            videoView.stopPlayback();
                            videoView.setVisibility(View.GONE);
                            videoPath = "";
                            duration = 0;
                            thumbPath = "";
                        }

                        ivVideoAdd.setVisibility(View.VISIBLE);

                        // Recording restarts with the same request code as the add button.
                        startVideoRecord(202, UserSessionStore.getInstance().getUserIdString());
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();

    }

}
