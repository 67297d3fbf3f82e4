/*
 * Plays the voice message behind a chat row when it is tapped, keeping one playback for the whole
 * process in the static isPlaying and currentListener. A click first stops whatever is playing and
 * returns if the same message was tapped. Otherwise it plays the SDK's local file, then a cache
 * file derived from the remote URL, or downloads into that cache path and plays when the download
 * finishes. playVoice sets the shared state only after the player is prepared. stopPlaying
 * restores the icon, releases the player, clears the shared state and the activity's pendingText,
 * and refreshes the list.
 */
package com.evtatro.tosipai.ui.home.coversation.chat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.StorageManager;

import java.io.File;
import java.io.FileOutputStream;

import cz.msebera.android.httpclient.Header;

/**
 * 聊天界面语音消息的点击播放：同一时间只播放一条，再点正在播放的那条则停止。
 * 本地文件存在时直接播放，否则先下载语音；收到的语音播放后标记为已听。
 * 播放中的消息 id 记在 BaseSendMessageActivity.pendingText，列表据此显示播放动画。
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Static, so every row's listener sees the same single playback; set in playVoice and cleared
     * in stopPlaying.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentListener = null;

    private final EMMessage message;
    private final EMVoiceMessageBody voiceBody;
    private final ImageView playIcon;
    private final ImageView unreadView;
    private final BaseAdapter adapter;
    private final Activity activity;
    private MediaPlayer mediaPlayer = null;
    private AnimationDrawable animation = null;

    /**
     * The message body is cast to a voice body, so only voice messages may be passed in.
     */
    public VoicePlayClickListener(EMMessage message, ImageView playIcon, ImageView unreadView, BaseAdapter adapter, Activity activity) {
        this.message = message;
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.playIcon = playIcon;
        this.unreadView = unreadView;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentListener != null) {
            // Compared by message id, so a different listener object bound to the same message
            // still counts as the same item and the tap acts as stop.
            boolean same = message.getMsgId().equals(currentListener.message.getMsgId());
            currentListener.stopPlaying();
            if (same) {
                return;
            }
        }
        String localPath = voiceBody.getLocalUrl();
        // Lookup order: the SDK's local path first, then the cache file for the remote URL, and
        // only then a download.
        if (FileUtils2.isFileExists(localPath)) {
            playVoice(localPath);
            return;
        }
        String remoteUrl = voiceBody.getRemoteUrl();
        if (TextUtils.isEmpty(remoteUrl)) {
            Toast.makeText(activity, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String cachePath = StorageManager.getInstance().getAudioPath(remoteUrl);
        if (FileUtils2.isFileExists(cachePath)) {
            playVoice(cachePath);
        } else {
            downloadVoice(remoteUrl, cachePath);
        }
    }

    public void playVoice(String filePath) {
        // A path that vanished between the check and the call is skipped without a message.
        if (!new File(filePath).exists()) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // Routes playback to the loudspeaker in normal mode rather than the earpiece.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare is synchronous; if it or setDataSource throws, the catch releases the player
            // before any shared state has changed.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            // Set only after a successful prepare, so a file that fails to play never leaves
            // isPlaying true.
            isPlaying = true;
            currentListener = this;
            // Rows compare their message id with pendingText to show the playing animation;
            // stopPlaying resets it to "".
            if (activity instanceof BaseSendMessageActivity) {
                ((BaseSendMessageActivity) activity).pendingText = message.getMsgId();
            }
            mediaPlayer.start();
            startAnimation();
            markListened();
        } catch (Exception e) {
            releasePlayer();
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** 收到的语音：播放即记为已听，隐藏未听红点 */
    private void markListened() {
        // Only received messages not yet listened to change; sent messages and repeat plays leave
        // the flag alone.
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
            message.setListened(true);
            // Writes the flag back through the chat manager so it survives reloading the
            // conversation.
            EMClient.getInstance().chatManager().updateMessage(message);
            if (unreadView != null) {
                unreadView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startAnimation() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            playIcon.setImageResource(R.anim.audio_play_in);
        } else {
            playIcon.setImageResource(R.anim.audio_play_out);
        }
        // If the resource does not yield an AnimationDrawable, animation stays null and
        // stopPlaying skips stopping it.
        if (playIcon.getDrawable() instanceof AnimationDrawable) {
            animation = (AnimationDrawable) playIcon.getDrawable();
            animation.start();
        }
    }

    /**
     * Reached on completion, when another row is tapped, and before a freshly downloaded file
     * plays.
     */
    public void stopPlaying() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            playIcon.setImageResource(R.drawable.voice_play_in);
        } else {
            playIcon.setImageResource(R.drawable.voice_play_out);
        }
        releasePlayer();
        isPlaying = false;
        currentListener = null;
        if (activity instanceof BaseSendMessageActivity) {
            ((BaseSendMessageActivity) activity).pendingText = "";
        }
        if (adapter != null) {
            // Redraws every row, so the one that was playing drops its animation state.
            adapter.notifyDataSetChanged();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop can throw in some player states; the error is ignored so that release still
            // runs.
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** 下载语音到缓存目录，成功后自动播放 */
    private void downloadVoice(String url, final String target) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 与应用其余的网络请求一样跟随 JVM 的代理设置（http.proxyHost / http.proxyPort）
        String proxyHost = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(proxyHost)) {
            // When only a proxy host is set, port 80 is used.
            client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        client.get(activity, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                File file = new File(target);
                if (file.getParentFile() != null) {
                    // Creates the cache directory on first use.
                    file.getParentFile().mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(responseBody);
                    out.close();
                    out = null;
                    // Autoplay needs more than one byte on disk and an open screen; a body of 0 or
                    // 1 bytes is saved but not played.
                    if (file.length() > 1 && !activity.isFinishing()) {
                        // Another voice may have started while downloading; it is stopped so only
                        // one plays.
                        if (isPlaying && currentListener != null) {
                            currentListener.stopPlaying();
                        }
                        playVoice(target);
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "下载语音失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // out is still non-null only if writing failed before the explicit close.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(activity, "下载语音失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
