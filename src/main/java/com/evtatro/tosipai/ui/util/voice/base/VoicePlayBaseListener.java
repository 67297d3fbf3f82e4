/*
 * A click handler that plays one voice clip from local storage and downloads it over HTTP first
 * when it is missing. onClick first stops whatever clip is playing, which it tracks through the
 * static isPlaying flag and currentListener, and returns if the click was on that same clip.
 * Otherwise it works out the local path and either calls playFile directly or calls downloadVoice,
 * which writes the response to disk and then calls playFile. playFile saves the audio mode, the
 * speakerphone state and the call volume, then forces speakerphone, in-call mode and maximum call
 * volume; stopPlaying restores the saved values. MyApplication.sharedText holds the voicePath of
 * the active clip.
 */
package com.evtatro.tosipai.ui.util.voice.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.util.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoicePlayBaseListener implements View.OnClickListener {

    private static final String TAG = "VoicePlayClickListener";

    /**
     * Shared by every instance of this class: it is true from a successful start until
     * stopPlaying, and onClick and downloadVoice read it to decide whether to stop or skip
     * playback.
     */
    public static boolean isPlaying = false;
    /**
     * The instance that last started playback; onClick calls stopPlaying on it whenever isPlaying
     * is true.
     */
    public static VoicePlayBaseListener currentListener = null;

    /**
     * Set only by startAnimation, and stopPlaying calls stop on it, so stopPlaying expects an
     * earlier successful playFile on this instance.
     */
    private AnimationDrawable animation = null;
    /**
     * These three fields hold the audio mode, speakerphone state and call-stream volume that
     * playFile captures before overriding them; stopPlaying writes them back.
     */
    private int previousMode;
    private boolean previousSpeakerphoneOn;
    private int previousCallVolume;
    MediaPlayer mediaPlayer = null;
    /**
     * Used both as the key for the local audio path and as the download URL, and compared against
     * MyApplication.sharedText to tell whether this clip is the one playing.
     */
    String voicePath;
    /**
     * May be null; stopPlaying refreshes it only when it is present, so that list rows redraw
     * their icons.
     */
    private BaseAdapter adapter;
    ImageView imageView;
    Activity activity;

    public VoicePlayBaseListener(String voicePath, ImageView imageView, BaseAdapter adapter, Activity activity) {
        this.voicePath = voicePath;
        this.adapter = adapter;
        this.imageView = imageView;
        this.activity = activity;
    }

    // 停止播放
    public void stopPlaying() {
        // The animation is stopped and the icon reset before the audio settings are restored.
        animation.stop();
        imageView.setImageResource(R.drawable.voice_play_out);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Restores the settings in the reverse order of playFile's overrides: volume first, then
        // mode, then speakerphone.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousCallVolume, 0);
        audioManager.setMode(previousMode);
        audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
        // The player is null when stopPlaying is reached from the completion callback, which has
        // already released and cleared it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        isPlaying = false;
        // Clearing the shared key means the next click on any item starts playback instead of
        // counting as a stop.
        MyApplication.sharedText = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 播放录音
    public void playFile(String filePath) {
        // If the file is missing, nothing happens and no state changes.
        File file = new File(filePath);
        if (file.exists()) {
            // Records which clip is active, so that onClick can recognise a second click on the
            // same item.
            MyApplication.sharedText = voicePath;
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            // Saved before the overrides below so stopPlaying can restore them; each call to
            // playFile overwrites the saved values.
            previousMode = audioManager.getMode();
            previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            previousCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // The call stream is raised to its maximum, for example from 3 of 5 to 5, while
            // previousCallVolume keeps the 3.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                // When the clip ends on its own, the callback releases the player and nulls it
                // first, so stopPlaying skips a second release before restoring audio and UI.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlaying();
                    }
                });
                // The flags and currentListener are set only after prepare succeeds; if an
                // exception is thrown they stay as they were and the error is swallowed.
                isPlaying = true;
                currentListener = this;
                mediaPlayer.start();
                // The animation starts after the player, so animation is non-null for any later
                // stopPlaying.
                startAnimation();
            } catch (Exception e) {
            }
        }
    }

    // 开始播放录音时开始的动画
    private void startAnimation() {
        // The anim resource must be an animation-list so that the drawable casts to
        // AnimationDrawable.
        imageView.setImageResource(R.anim.audio_play_in);
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

    // 点击listener
    @Override
    public void onClick(View v) {
        activity.getResources().getString(R.string.Is_download_voice_click_later);
        // Stopping goes through currentListener rather than this, because the clip that is playing
        // may belong to another row's listener.
        if (isPlaying) {
            // 正在播放
            if (MyApplication.sharedText != null && MyApplication.sharedText.equals(voicePath)) {
                // 正在播放的位置和当前位置是同一个位置
                currentListener.stopPlaying();
                // Returning here makes a second click on the same item act as a stop toggle.
                return;
            } else {
                // 正在播放的位置和当前位置不是同一个位置，立即播放新的动画
                currentListener.stopPlaying();
            }
        }
        // 通过语音名获取语音路径
        String path = StorageManager.getInstance().getAudioPath(voicePath);
        // 通过语音路径确定是否存在
        if (FileUtils2.isFileExists(path)) {
            // 存在直接播放
            playFile(path);
        } else {
            // 不存在，去下载语音，下载成功自动播放
            downloadVoice(voicePath);
        }
    }

    // 从网上下载语音
    public void downloadVoice(final String url) {
        // A new client is made for each download; the response arrives later in the handler below.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(activity, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If the storage check fails, nothing is written or played.
                if (StorageManager.getInstance().checkSdCardAndCreateDir()) {
                    // Uses the same getAudioPath mapping as onClick, so a later click finds the
                    // file and plays it without downloading.
                    File file = new File(StorageManager.getInstance().getAudioPath(url));
                    if (!file.exists()) {
                        // Parent directories are created before the empty file; a creation failure
                        // is only logged, and the write below is still attempted.
                        file.getParentFile().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    FileOutputStream fop = null;
                    try {
                        // Opening the stream truncates any existing file, so a second download
                        // replaces the old content.
                        fop = new FileOutputStream(file);
                        try {
                            // The whole body is written in one call; an empty body gives a
                            // zero-length file.
                            fop.write(responseBody);
                            fop.close();
                            // Bodies of 0 or 1 byte, or arriving while another clip plays, are
                            // written but not played.
                            if (file.length() > 1 && !isPlaying) {
                                // Plays from the absolute path, through the same existence check
                                // and audio overrides as a local hit.
                                playFile(file.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            fop.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only shows a short toast; no state changes and nothing is retried.
                Toast.makeText(activity, "下载语音失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
