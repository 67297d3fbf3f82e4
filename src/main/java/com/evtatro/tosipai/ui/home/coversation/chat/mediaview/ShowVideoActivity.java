/*
 * Plays a chat video message from the Intent extras. It plays straight from a file already on
 * disk, or first hands a download to MyDownLoadService and waits for its progress on EventBus.
 * onCreate picks the source: the sender's own local file, or a cache path derived from the remote
 * URL. startDownload and onEventMainThread then both lead to playVideo. When the player is
 * prepared and "isburn" is set, the message is removed and RESULT_OK carries its id back. A
 * playback error deletes the file and offers a fresh download.
 */
package com.evtatro.tosipai.ui.home.coversation.chat.mediaview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.common.utils.DensityUtil;
import com.aliyun.common.utils.FileUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.EMLog;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.task.MyDownLoadService;
import com.evtatro.tosipai.task.bean.TaskExtras;
import com.evtatro.tosipai.task.manager.TaskManager;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.event.DownloadTask;
import com.evtatro.tosipai.util.Md5Utils;
import com.evtatro.tosipai.util.StorageManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放本地视频文件
 */
public class ShowVideoActivity extends BaseActivity {
    private static final String TAG = "ShowVideoActivity";

    @BindView(R.id.videoview)
    VideoView videoview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    /**
     * The id from "msgid". It also serves as the download task id, matched in TaskManager and
     * against DownloadTask.url, and as the id returned in the burn result.
     */
    private String messageId = "";
    private EMMessage message = null;
    Handler handler = new Handler();
    private boolean isBurn = false;
    /**
     * Taken from the video body. A non-empty secret is sent as the share-secret header on every
     * download request.
     */
    private String remoteUrl, secret;
    /**
     * The file being played or awaited. onCreate and startDownload reassign it, and the menu,
     * saveVideo and the error handler read it at the time they run.
     */
    private String localPath;
    /**
     * True when the message's video_ratio attribute is anything but 1, with a missing attribute
     * counting as 1.
     */
    private boolean isNonStandardRatio=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showvideo_activity);
        ButterKnife.bind(this);
        enableHomeAsUp();
        applySecureFlag();
        setTitle("播放视频");
        messageId = getIntent().getStringExtra("msgid");
        // This extra is dereferenced without a null check, so callers must always pass it.
        message = getIntent().getParcelableExtra("msg");
        isBurn = getIntent().getBooleanExtra("isburn", false);

        isNonStandardRatio=message.getIntAttribute("video_ratio",1)!=1;

        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();

        remoteUrl = body.getRemoteUrl();
        secret = body.getSecret();
        //如果是自己发的
        if (message.direct() == EMMessage.Direct.SEND) {
            localPath=body.getLocalUrl();
            // A sent video whose local file is gone takes the same download path as a received
            // one.
            if(localPath!=null&&new File(localPath).exists()) {
                playVideo(localPath);
            }else{
                // A remote URL equal to the literal text "null" is treated like an empty one.
                if(!TextUtils.isEmpty(remoteUrl)&&!remoteUrl.equals("null")) {
                    EMLog.d(TAG, "download remote video file");
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(secret)) {
                        headers.put("share-secret", secret);
                    }
                    startDownload(remoteUrl, headers);
                }else{
                    showToast("视频文件无效");
                }
            }
        } else {
            //对方发来的视频
            //从服务器下载
            localPath=getLocalPath(remoteUrl);
            // A received video is looked for at the cache path StorageManager gives for the
            // sender's user name and the remote URL.
            if(localPath!=null&&new File(localPath).exists()) {
                // If a download for this message is still running, nothing plays here. The
                // DownloadTask event with endOffset 2 starts playback once that download finishes.
                if(!TaskManager.getInstance().hasTask(messageId)){//如果没有相关下载进程，则直接播放
                    playVideo(localPath);
                }
            }else{
                if(!TextUtils.isEmpty(remoteUrl)&&!remoteUrl.equals("null")) {
                    EMLog.d(TAG, "download remote video file");
                    Map<String, String> headers = new HashMap<>();
                    if (!TextUtils.isEmpty(secret)) {
                        headers.put("share-secret", secret);
                    }
                    startDownload(remoteUrl, headers);
                }else{
                    showToast("视频文件无效");
                }
            }

        }

        // Registering is what lets onEventMainThread receive download progress. It is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        videoview.setKeepScreenOn(true);

        handler=new Handler();
        if(isNonStandardRatio) {
            // The flags are posted once now and again on each touch of the video. Returning false
            // leaves the touch to the VideoView's own handling.
            handler.post(hideSystemUi);
            videoview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handler.post(hideSystemUi);
                    return false;
                }
            });
        }else{
            // A standard-ratio video gets a square box as wide as the screen, pushed down 73dp.
            FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(MyApplication.screenWidth,MyApplication.screenWidth);
            lp.setMargins(0, DensityUtil.dip2px(this, 73),0,0);
            videoview.setLayoutParams(lp);
        }
    }

    private final Runnable hideSystemUi = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            videoview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    public String getLocalPath(String remoteFilePath){
       // Reads the message field, so this must not run before onCreate has set it.
       return  StorageManager.getInstance().getVideoCachePath(message.getUserName(), remoteFilePath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start hidden. invalidateOptionsMenu in playVideo rebuilds the menu once a
        // file is playing, and only then can they appear.
        getMenuInflater().inflate(R.menu.menu_playvideo, menu);
        menu.findItem(R.id.action_rotation).setVisible(false);
        menu.findItem(R.id.action_download).setVisible(false);
        // Rotate and save appear only once the local file exists. Rotate also requires a
        // non-standard ratio, and save requires admin mode.
        if (new File(localPath) != null && new File(localPath).exists()) {
            //横竖屏显示问题处理
            if(isNonStandardRatio) {
                menu.findItem(R.id.action_rotation).setVisible(true);
            }
            if(MyApplication.getInstance().isAdminMode()){
                menu.findItem(R.id.action_download).setVisible(true);
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtnVal = true;
        switch (item.getItemId()) {
            case R.id.action_download://保存视频到本地
                saveVideo();
                break;
            case R.id.action_rotation:
                // Toggles between forced landscape and forced portrait. From an unspecified
                // orientation, the first tap goes to landscape.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                rtnVal = super.onOptionsItemSelected(item);
                break;
            default:
                rtnVal = super.onOptionsItemSelected(item);
                break;
        }
        return rtnVal;
    }

    private void saveVideo() {
        // The copy is named by the MD5 of the local path plus .MP4, so saving the same file twice
        // targets the same name. Any exception from the copy ends in a failure toast instead of
        // propagating.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "ato_video/"+ Md5Utils.getMD5(localPath)+".MP4");
        try {
            FileUtils.copyFile(new File(localPath),file);
            showToast("保存成功...");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存失败");
        }
    }

    private void playVideo(String path) {
        // The error listener reads the localPath field when it fires, not the path argument.
        loadingLayout.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);
        videoview.setVideoURI(Uri.fromFile(new File(path)));
        MediaController mediaController = new MediaController(this);
        videoview.setMediaController(mediaController);
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                File file = new File(localPath);
                 if (file.exists()) {
                    file.delete();
                }
                showPlayErrorDialog();
                // Returning false lets VideoView go on to its own error handling after this
                // listener.
                return false;
            }
        });

        videoview.start();
        mediaController.show();
        mediaController.setVisibility(View.VISIBLE);

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 准备播放时焚毁并告知列表更新
                if (isBurn) {
                    // Removal happens at preparation, not at the end of playback, so the message
                    // is gone even if the user leaves right away. In admin mode the result is
                    // still set but the message is kept.
                    Intent intent=new Intent();
                    intent.putExtra("msg_id", messageId);
                    setResult(RESULT_OK, intent);
                    removeBurnedMessage(message);
                }
            }
        });
        // Rebuilds the menu so rotate and save can appear now that a local file exists.
        invalidateOptionsMenu();
    }

    /**
     * Cancel leaves the screen as it is. Confirm deletes the cache file for remoteUrl and requests
     * it again with the same header. startDownload checks that same path, so the deletion is what
     * forces a fresh download instead of replaying the failed file.
     */
    public void showPlayErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("播放出错");
        builder.setMessage("视频播放出错,是否重新下载播放");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(getLocalPath(remoteUrl));
                        if(file.exists()){
                            file.delete();
                        }
                        Map<String, String> headers = new HashMap<>();
                        if (!TextUtils.isEmpty(secret)) {
                            headers.put("share-secret", secret);
                        }
                        startDownload(remoteUrl, headers);
                    }
                }).create().show();
    }

    /**
     * The conversation is named by the recipient for a sent message and by the sender otherwise.
     * Admin mode, a null message or a missing conversation leaves everything unchanged.
     */
    public void removeBurnedMessage(EMMessage message){
        if (!MyApplication.getInstance().isAdminMode()) {
            if (message != null) {
                String chatterName =
                        message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
                EMConversation conversation = EMClient.getInstance().chatManager()
                        .getConversation(chatterName);
                if (conversation != null) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }
    @UiThread
    public void onEventMainThread(DownloadTask task) {
        // Events for other downloads are dropped by comparing task.url with messageId, the task id
        // this activity gives the service. An endOffset of 1 shows the overlay with startOffset as
        // the progress. An endOffset of 2 hides it and plays the cache file if it exists. An
        // endOffset of 3 shows task.localPath as a toast, and other values are ignored.
        if(task==null|| isFinishing() || isDestroyed()){
            return;
        }
        if(!task.url.equals(messageId)){
            return;
        }
        if(task.endOffset==1){//显示加载百分比
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(task.startOffset);
        }else if(task.endOffset==2){
             loadingLayout.setVisibility(View.GONE);
            String localPath =getLocalPath(remoteUrl);
            if(new File(localPath).exists())
                playVideo(localPath);
        }else if(task.endOffset==3){
            showToast(task.localPath);
        }
    }
    private void startDownload(String url, Map<String, String> headers) {
        // Points localPath at the cache file for url and plays it if it already exists. Otherwise
        // it builds a task keyed by messageId, with the headers and target path, and starts
        // MyDownLoadService, whose progress returns through onEventMainThread.
        localPath=getLocalPath(url);
        if(new File(localPath).exists()){
            playVideo(localPath);
        }else {
            TaskExtras task = new TaskExtras();
            task.extras = headers;
            task.sourceUrl = url;
            task.taskId = messageId;
            task.targetUrl = localPath;
            Intent intent = new Intent(this, MyDownLoadService.class);
            intent.putExtra("task", task);
            intent.putExtra(MyDownLoadService.KEY_TASK_TYPE, 10);
            startService(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
