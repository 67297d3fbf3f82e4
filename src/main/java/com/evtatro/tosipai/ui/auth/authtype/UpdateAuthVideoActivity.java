/*
 * Screen for replacing an existing auth video. onCreate asks the server for the auth-video status:
 * when it is "1" it shows the under-review notice and disables sending, and otherwise it hides the
 * notice and enables sending. The first tap on the video area offers a choice of two recording
 * sources, which is remembered in pickSource. After that, and whenever videoPath is already set,
 * taps go straight to the recorder with code 100. onVideoRecorded stores the inherited paths and
 * duration plus videoDegree, the send button forwards them to account.submitVideoUpdate, and
 * success closes the screen.
 */
package com.evtatro.tosipai.ui.auth.authtype;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.FileUtils2;

import videochat.prd.com.qupai_library.data.RecordResult;

public class UpdateAuthVideoActivity extends BaseRenzhengActivity implements View.OnClickListener {

    @BindView(R.id.iv_video_thumb)
    ImageView ivVideoThumb;
    @BindView(R.id.ic_play_arrow)
    ImageView icPlayArrow;
    @BindView(R.id.rl_chosevideo)
    RelativeLayout rlChosevideo;

    @BindView(R.id.iv_chose_1)
    ImageView ivChose1;
    @BindView(R.id.bt_send_auth)
    Button btSendAuth;
    @BindView(R.id.tv_is_review)
    TextView tvIsReview;

    /**
     * Sent as the last argument of submitVideoUpdate. It is reset to 0 on each video-area tap and
     * set from recordResult.getWidth() when a recording returns.
     */
    private int videoDegree = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_video_layout);
        ButterKnife.bind(this);
        enableHomeAsUp();
        rlChosevideo.setOnClickListener(this);
        btSendAuth.setOnClickListener(this);
        HttpManger.getInstance()
                .getApiService()
                .getAuthVideoStatus("status")
                .compose(RxTransformers.unwrapFlowableData())
                .subscribe(new HttpResProgressSubscriber<String>(getActivityContext()) {
                    // Errors are not handled, so the notice and the button keep whatever state
                    // they already had.
                    @Override
                    public void onHasError(int code, String message) {

                    }

                    @Override
                    public void onSuccess(String status) {
                        // Only the exact string "1" counts as under review; any other status
                        // re-enables sending.
                        if (status.equals("1")) {
                            tvIsReview.setVisibility(View.VISIBLE);
                            btSendAuth.setEnabled(false);
                        } else {
                            tvIsReview.setVisibility(View.GONE);
                            btSendAuth.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    protected void onVideoRecorded(RecordResult recordResult, int source) {
        super.onVideoRecorded(recordResult, source);

        thumbPath = recordResult.getCoverPath();
        videoPath = recordResult.getVideoPath();
        duration = recordResult.getDuration();
        icPlayArrow.setVisibility(View.VISIBLE);
        videoDegree = recordResult.getWidth();
        // The thumbnail loads from the cover path, unlike RenzhengVideoActivity, which loads the
        // video path.
        Glide.with(this)
                .load(thumbPath)
                .into(ivVideoThumb);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chosevideo://录制视频
                // This is cleared on every tap, so only a recording that returns after the tap can
                // set it again.
                videoDegree = 0;
                // The source dialog appears only while no choice has been made and no video is
                // held; otherwise code 100 is always used.
                if (pickSource == -1 && TextUtils.isEmpty(videoPath)) {
                    showPickSourceDialog();
                } else {
                    startVideoRecordDefault(100);
                }


                break;
            case R.id.bt_send_auth:
                if (!FileUtils2.isFileExists(videoPath)) {
                    showToast("你还没有拍摄视频哦");
                } else {
                    // Sends the literal "update" and videoDegree instead of the type and name that
                    // the first-time auth screens send.
                    account.submitVideoUpdate(getActivityContext(),
                            videoPath,
                            thumbPath,
                            duration,
                            "update",
                            videoDegree);
                }
                break;
        }
    }

    /**
     * -1 means the source dialog has not been answered yet; afterwards it holds 100 or 101, the
     * code of the choice made.
     */
    private int pickSource = -1;

    public void showPickSourceDialog() {
        String[] items = new String[]{"直接拍摄", "本地上传"};
        new AlertDialog.Builder(getActivityContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Item 0 starts the recorder with code 100 and item 1 with code 101, and the
                    // chosen code is stored right after the start call.
                    startVideoRecordDefault(100);
                    pickSource = 100;
                } else {
                    startVideoRecordDefault(101);
                    pickSource = 101;
                }

            }
        }).create().show();

    }

    @Override
    public void onSubmitSuccess() {
        super.onSubmitSuccess();
        // The screen closes once the base success handling has run.
        finish();
    }
}
