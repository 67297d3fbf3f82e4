/*
 * Forwards a chat video message to chosen users. onCreate loads the message named by the "msg_id"
 * extra from the Hyphenate chat manager, reads its video path, thumbnail, duration and attributes,
 * and plays the local video muted in a loop. Tapping the recipient row opens
 * ChoseRepeatUserActivty with request code 20, and onActivityResult keeps the returned ids and
 * selection map. The send menu item then runs sendRepeatVideo, which uploads the video, thumbnail
 * and optional voice file on an io thread, posts their URLs to the server and closes the activity
 * on success.
 */
package com.evtatro.tosipai.ui.home.toshow.repeatvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiToShowService;
import com.evtatro.tosipai.http.data.baiduupload.UplodeResult;
import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.exception.UploadException;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.ui.guide.GuideShowPrefs;
import com.evtatro.tosipai.ui.home.toshow.repeatvideo.choselist.ChoseRepeatUserActivty;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.StyleUtil;
import com.evtatro.tosipai.util.upload.BosUploader;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class RepeatVideoActivity extends BaseChosePhotosActivity {

    @BindView(R.id.ed_repeat_txt)
    EditText edRepeatTxt;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @BindView(R.id.fm_video)
    FrameLayout fmVideo;
    @BindView(R.id.iv_play_voice)
    ImageView ivPlayVoice;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.iv_delete_voice)
    ImageView ivDeleteVoice;
    @BindView(R.id.ll_voice_click_view)
    LinearLayout llVoiceClickView;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.tv_chose_count)
    TextView tvChoseCount;
    @BindView(R.id.ll_chose_repeat_user)
    LinearLayout llChoseRepeatUser;
    @BindView(R.id.iv_recoder_voice)
    ImageView ivRecoderVoice;

    /**
     * Read from the "video_ratio" message attribute, default 1, and sent with both forward calls.
     */
    private int videoRatio = 1;
    private String redPackageItemId;
    /**
     * Id from the starting Intent; used to load the chat message and sent to the server as msid.
     */
    private String msg_id;
    /**
     * Recipient of the original message, handed to the chooser as "nowchatname".
     */
    private String toChatName;
    /**
     * Local thumbnail file when it exists, otherwise the message's remote thumbnail URL.
     */
    private String localThumbPath;
    private int duration;
    private String localVideoPath;
    /**
     * Id string returned by the chooser; while it is empty or null, the send item only shows a
     * toast.
     */
    private String selectedUserIds;
    /**
     * Selection map passed to the chooser as "checkUser" and replaced by the one it returns.
     */
    private HashMap<Integer, String> checkedUsers;
    private String voicePath;
    private int voiceDuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_video);
        ButterKnife.bind(this);
        enableHomeAsUp();
        setTitle("转发视频");


        msg_id = getIntent().getStringExtra("msg_id");
        // The message is looked up by id; if none is found, no video plays and the recipient row
        // gets no click handler.
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msg_id);
        if (message != null) {
            // Assumes a video body; any other body type throws ClassCastException here.
            EMVideoMessageBody messageBody = (EMVideoMessageBody) message.getBody();
            localThumbPath = messageBody.getLocalThumb();
            // A missing local thumb falls back to the remote URL; the upload step uploads a local
            // file and wraps any other path as a ready result without uploading.
            if (!FileUtils2.isFileExists(localThumbPath)) {
                localThumbPath = messageBody.getThumbnailUrl();
            }
            toChatName = message.getTo();
            duration = messageBody.getDuration();
            localVideoPath = messageBody.getLocalUrl();
            videoRatio = message.getIntAttribute("video_ratio", 1);
            redPackageItemId = message.getStringAttribute("redpackage_itemid", "");
            // Forwarding needs the video file on the device; without it the activity shows an
            // error toast and closes.
            if (FileUtils2.isFileExists(localVideoPath)) {
                playVideo(localVideoPath);
                // A duration of 15 is shown as 15 ''.
                tvVideoDuration.setText(duration + " \'\'");
                llChoseRepeatUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivityContext(), ChoseRepeatUserActivty.class);
                        // Null before the first pick; the chooser's answer arrives in
                        // onActivityResult under request code 20.
                        intent.putExtra("checkUser", checkedUsers);
                        intent.putExtra("nowchatname", toChatName);
                        startActivityForResult(intent, 20);
                    }
                });
                GuideShowPrefs.dismissRepeatVideoGuide();
            } else {
                showToast("转发出错");
                finish();
            }
        }
    }

    public void playVideo(String url) {
        videoView.setVideoPath(url);
        // Playback is muted once prepared, and the completion listener restarts it, so the preview
        // loops until onDestroy stops it.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_to_show, menu);
        MenuItem item = menu.findItem(R.id.action_send);
        item.setTitle(StyleUtil.createColoredTitle("发布", getResources().getColor(R.color.theme_new_color)));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.action_send) {
            String text = edRepeatTxt.getText().toString();
            // Without recipients only a toast shows and result stays false, so the item is not
            // reported as handled.
            if (TextUtils.isEmpty(selectedUserIds)) {
                showToast("请选择转发对象");
            } else {
                // Files are checked again at send time: the video must still exist, while the
                // thumbnail, which may be a URL, only has to pass isValidPath.
                if (FileUtils2.isFileExists(localVideoPath) && FileUtils2.isValidPath(localThumbPath)) {
                    sendRepeatVideo(redPackageItemId, msg_id, selectedUserIds, duration, localVideoPath, localThumbPath, text, voiceDuration, voicePath);
                    result = true;
                } else {
                    showToast("转发出错");
                    finish();
                }
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Uploads the files on an io thread, sends their URLs with the other arguments and the
     * videoRatio field to the server, and reports the outcome on the main thread through a
     * progress subscriber.
     */
    public void sendRepeatVideo(String redPackageItemId, String msid, String userIds, int duration,
                                String localPath, String localThumb, String text, int voiceDuration, String localVoicePath) {
        // Order is fixed: later steps read index 0 as video, 1 as thumbnail and 2 as voice.
        List<String> paths = new ArrayList<>();
        paths.add(localPath);
        paths.add(localThumb);
        paths.add(localVoicePath);
        // The list travels as Object, so each step casts it back; subscribeOn puts the file checks
        // and the upload subscriptions on the io scheduler.
        Flowable.just((Object) paths)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Object, List<String>>() {
                    @Override
                    public List<String> apply(Object imgs) throws Exception {
                        List<String> pathImgs = (List<String>) imgs;
                        List<String> uploadImgs = new ArrayList<>();
                        // 只上传本地存在的文件(缩略图除外)
                        for (String path : pathImgs) {
                            // Paths that are not local files are dropped, except the thumbnail,
                            // which may be a remote URL, so the positions read below stay in place.
                            if (FileUtils2.isFileExists(path) || (uploadImgs.size() == 1 && FileUtils2.isValidPath(path))) {
                                uploadImgs.add(path);
                            }
                        }
                        // Example: an existing video, a thumbnail URL and an absent voice file
                        // give [video, URL], size 2, which selects the branch without audio.
                        return uploadImgs;
                    }
                })
                .flatMap(new Function<Object, Publisher<List<UplodeResult>>>() {
                    @Override
                    public Publisher<List<UplodeResult>> apply(Object o) throws Exception {
                        List<String> imgs = (List<String>) o;
                        Flowable<UplodeResult> video = BosUploader.uploadVideo(imgs.get(0), true);
                        // 缩略图已是网络地址时直接使用，不再上传
                        Flowable<UplodeResult> img = FileUtils2.isFileExists(imgs.get(1)) ? BosUploader.uploadImage(imgs.get(1), true) : Flowable.just(new UplodeResult(imgs.get(1)));
                        // 两个文件时不带语音
                        if (imgs.size() == 2) {
                            return video.zipWith(img, new BiFunction<UplodeResult, UplodeResult, List<UplodeResult>>() {
                                @Override
                                public List<UplodeResult> apply(UplodeResult result1, UplodeResult result2) throws Exception {
                                    // A result flagged as failed becomes an UploadException with
                                    // code 500, ending the chain before any API call.
                                    if (result1.isHasError()) {
                                        throw new UploadException(new Throwable("上传失败,请重试..."), 500);
                                    }
                                    if (result2.isHasError()) {
                                        throw new UploadException(new Throwable("上传失败,请重试..."), 500);
                                    }
                                    // Order follows the zip arguments: video result first,
                                    // thumbnail second, as the API step expects.
                                    List<UplodeResult> list = new ArrayList<UplodeResult>();
                                    list.add(result1);
                                    list.add(result2);
                                    return list;
                                }
                            });
                        } else {
                            // With three entries the voice file at index 2 is uploaded too, and
                            // the same failure check covers all three results.
                            return Flowable.zip(video, img, BosUploader.uploadAudio(imgs.get(2), true), new Function3<UplodeResult, UplodeResult, UplodeResult, List<UplodeResult>>() {
                                @Override
                                public List<UplodeResult> apply(UplodeResult uplodeResult1, UplodeResult uplodeResult2, UplodeResult uplodeResult3) throws Exception {
                                    if (uplodeResult1.isHasError()) {
                                        throw new UploadException(new Throwable("上传失败,请重试..."), 500);
                                    }
                                    if (uplodeResult2.isHasError()) {
                                        throw new UploadException(new Throwable("上传失败,请重试..."), 500);
                                    }
                                    if (uplodeResult3.isHasError()) {
                                        throw new UploadException(new Throwable("上传失败,请重试..."), 500);
                                    }
                                    List<UplodeResult> list = new ArrayList<UplodeResult>();
                                    list.add(uplodeResult1);
                                    list.add(uplodeResult2);
                                    list.add(uplodeResult3);
                                    return list;
                                }
                            });
                        }
                    }
                })
                .flatMap(new Function<List<UplodeResult>, Publisher<HttpResult>>() {
                    @Override
                    public Publisher<HttpResult> apply(List<UplodeResult> uplodeResults) throws Exception {
                        // A list shorter than two cannot give both a video and a thumbnail URL, so
                        // it is reported as an upload failure.
                        if (uplodeResults.size() < 2) {
                            return Flowable.error(new UploadException(new Throwable("上传失败,请重试...."), 500));
                        } else if (uplodeResults.size() == 3) {
                            // Three results mean a voice URL exists, so it and voiceDuration go to
                            // the audio variant of the forward call.
                            return HttpManger.getInstance().createApiService(ApiToShowService.class)
                                    .RepeatVideoToAngel(uplodeResults.get(0).getUrlPath(), uplodeResults.get(1).getUrlPath(), uplodeResults.get(2).getUrlPath(),
                                            redPackageItemId, msid, userIds, text, videoRatio, duration, voiceDuration);
                        } else {
                            // Two results: the call goes out without a voice URL or voice
                            // duration.
                            return HttpManger.getInstance().createApiService(ApiToShowService.class)
                                    .RepeatVideoToAngelNoAudio(uplodeResults.get(0).getUrlPath(), uplodeResults.get(1).getUrlPath(),
                                            redPackageItemId, msid, userIds, text, videoRatio, duration);
                        }

                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxTransformers.flatMapHttpResult())
                .subscribe(new HttpResProgressSubscriber(getActivityContext(), "正在转发", "转发需要1到2分钟") {
                    // Callbacks run on the main thread because of observeOn; success shows a toast
                    // and closes the activity.
                    @Override
                    public void onSuccess(Object httpResult) {
                        showToast("发送成功");
                        finish();
                    }

                    // A failure only shows the message, leaving the activity open with its
                    // selection so sending can be retried.
                    @Override
                    public void onHasError(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 20 updates the selection; a cancelled chooser keeps
        // the previous one.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // count defaults to 0; for example, 3 shows 已选择3人.
            int count = data.getIntExtra("count", 0);
            tvChoseCount.setText("已选择" + count + "人");
            selectedUserIds = data.getStringExtra("ids");
            checkedUsers = (HashMap<Integer, String>) data.getSerializableExtra("checkUser");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback ends the looping preview that the completion listener would otherwise
        // restart.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
