/*
 * Implements hold-to-talk voice recording and voice clip playback for the activities that subclass
 * it. On press, the listener from getTouchListener starts an AudioRecorder. A background timer
 * thread then posts progress and amplitude every 200 ms to a UI-thread Handler. On release, the
 * clip goes to onRecordFinished or is discarded, depending on finger position and length.
 * Recording state, elapsed seconds and amplitude are static, so every instance shares them.
 * Playback reuses one MediaPlayer: togglePlay plays, pauses or resumes a stored file, fetching it
 * through downloadVoice when absent, and reports each change to a PlayStateListener.
 */
package com.evtatro.tosipai.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.listener.PlayStateListener;
import com.evtatro.tosipai.util.StorageManager;
import com.evtatro.tosipai.util.AudioRecorder;
import com.evtatro.tosipai.widget.CircleProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Subclasses implement onRecordFinished and attach the listener from getTouchListener to their
 * press-to-talk view.
 */
public abstract class BaseRecoderActivity extends BaseChosePhotosActivity implements View.OnClickListener {

    private AudioRecorder recorder;
    private Dialog recordDialog;
    private ImageView statusIcon;
    /**
     * Starts false and is changed only by ACTION_MOVE; nothing resets it on a new press, so the
     * previous gesture's value carries over.
     */
    private Boolean sendOnRelease = false;
    private CircleProgressBar progressBar;
    /**
     * Created lazily by playVoice and reused for every clip; it stays null until the first play,
     * which togglePlay and the lifecycle methods check for.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Absolute path last given to playVoice; togglePlay compares against it to tell a new clip
     * from the loaded one.
     */
    private String loadedVoicePath;
    /**
     * Recording stops by itself at this many seconds; a value of 0 would switch off the cap in the
     * timer loop.
     */
    private static int maxRecordSeconds = 60;
    /**
     * A release earlier than this many seconds is rejected with a warning and never delivered.
     */
    private static int minRecordSeconds = 1;
    private static int stateIdle = 0;
    private static int stateRecording = 1;
    private static int stateStopped = 2;
    /**
     * Holds one of the three values above; it is written on the UI thread and read on the timer
     * thread.
     */
    private static int recordState = 0;

    /**
     * Raised by 0.2 on each 200 ms tick, so 75 ticks give about 15 seconds.
     */
    private static float recordedSeconds = 0;

    /**
     * Last max amplitude sampled by the timer thread; the meter reads it, and each stop sets it
     * back to 0.
     */
    private static double currentAmplitude = 0;

    /**
     * Identity of the current timer thread; volatile so that a running loop sees when it has been
     * replaced and exits.
     */
    private volatile Thread recordThread;
    /**
     * Builds the full-screen dialog once and only shows it again on later calls. It also caches
     * the icon and progress views that the timer and meter updates use, so it must run before the
     * timer thread starts.
     */
    private void showRecordDialog() {
        cancelWarningToast();
        if (recordDialog == null) {
            recordDialog = new Dialog(this, R.style.DialogStyle);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.wprecord_view_dialog);
            recordDialog.setCanceledOnTouchOutside(false);
            this.statusIcon = (ImageView)recordDialog.findViewById(R.id.voice_record_status_icon);
            this.progressBar = (CircleProgressBar)recordDialog.findViewById(R.id.voice_record_progressbar);
        }
        recordDialog.show();
    }
    Toast warningToast = null;
    private void cancelWarningToast() {
        if (warningToast != null) {
            warningToast.cancel();
        }
    }
    /**
     * Shows a centred short toast with a custom layout, cancelling any earlier warning first so
     * warnings don't queue up behind each other.
     */
    protected void showWarning(String string) {
        cancelWarningToast();
        LayoutInflater inflater = LayoutInflater.from(this);
        warningToast = new Toast(this);
        View viewWarning = inflater.inflate(R.layout.wprecord_warning, null);
        TextView tv = (TextView) viewWarning.findViewById(R.id.audio_status_warning);
        tv.setText(string);
        warningToast.setView(viewWarning);
        warningToast.setGravity(Gravity.CENTER, 0, 0);
        warningToast.setDuration(Toast.LENGTH_SHORT);
        warningToast.show();
    }

    /**
     * Built once by getTimerRunnable and reused for every recording, each time wrapped in a fresh
     * Thread.
     */
    private Runnable timerRunnable = null;

    private void startRecordThread() {
        recordThread = new Thread(getTimerRunnable());
        recordThread.start();
    }
    /**
     * Called on the UI thread with the recorder's path and a duration: the measured seconds on
     * release, or the 60-second cap when the timer ends the recording.
     */
    protected abstract void onRecordFinished(String path, float recordedSeconds);
    /**
     * Redraws only while sendOnRelease is true. The max amplitude picks one of twelve meter frames;
     * for example, 5000 falls in the band below 8000 and shows frame 003.
     */
    private void updateMeterIcon(double amplitude) {
        if (sendOnRelease) {
            if ( amplitude < 200){
                statusIcon.setImageResource(R.drawable.voice_record_meter_001);
            }else if (amplitude < 4000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_002);
            }else if (amplitude < 8000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_003);
            }else if (amplitude < 12000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_004);
            }else if (amplitude < 16000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_005);
            }else if (amplitude < 20000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_006);
            }else if (amplitude < 24000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_007);
            }else if (amplitude < 28000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_008);
            }else if (amplitude < 30000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_009);
            }else if (amplitude < 32000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_0010);
            }else if (amplitude < 34000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_0011);
            }else if (amplitude > 34000) {
                statusIcon.setImageResource(R.drawable.voice_record_meter_0012);
            }
        }
    }
    private Runnable getTimerRunnable() {
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @SuppressLint("HandlerLeak")
                Handler uiHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Message 0 means the cap was reached; message 1 is a tick that refreshes
                        // the progress and the meter.
                        switch (msg.what) {
                            case 0:
                                // The state check makes repeated 0 messages harmless: only the
                                // first one still finds stateRecording and stops.
                                if (recordState == stateRecording) {
                                    recordState = stateStopped;
                                    if (recordDialog.isShowing()) {
                                        recordDialog.dismiss();
                                    }
                                    try {
                                        recorder.stop();
                                        currentAmplitude = 0;
                                    } catch (IOException e) {
                                    }
                                    // Applies the same one-second minimum as on release and sends
                                    // the state back to idle.
                                    if (recordedSeconds < minRecordSeconds) {
                                        showWarning("说话时间太短");
                                        updateCancelHint();
                                        recordState = stateIdle;
                                        break;
                                    }
                                    if (sendOnRelease) {
                                        // The cap, not the measured time, is reported as the
                                        // duration here.
                                        onRecordFinished(recorder.getPath(), maxRecordSeconds);
                                    }
                                }
                                break;
                            case 1:
                                // Progress is a percentage of the cap; 15 seconds gives 15 / 60 *
                                // 100 = 25.
                                progressBar.setProgress((int) (recordedSeconds / maxRecordSeconds * 100));
                                updateMeterIcon(currentAmplitude);
                                break;
                            default:
                                break;
                        }
                    };
                };
                @Override
                public void run() {
                    recordedSeconds = 0;

                    // Loops while recording and while this thread is still the current one; a
                    // state change or a newer thread ends it.
                    while (recordState == stateRecording && Thread.currentThread() == recordThread) {
                        // At the cap, message 0 is sent on every pass, without sleeping, until the
                        // UI thread changes the state.
                        if (recordedSeconds >= maxRecordSeconds && maxRecordSeconds != 0) {
                            uiHandler.sendEmptyMessage(0);
                        } else {
                            try {
                                Thread.sleep(200);
                                // Checked again after the sleep so that a replaced thread adds no
                                // time and sends no messages.
                                if (Thread.currentThread() != recordThread) {
                                    break;
                                }
                                recordedSeconds += 0.2;
                                // Sampling only while still recording avoids reading the recorder
                                // after the UI thread has stopped it.
                                if (recordState == stateRecording) {
                                    currentAmplitude = recorder.getMaxAmplitude();
                                    uiHandler.sendEmptyMessage(1);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        }
        return timerRunnable;
    }

    /**
     * Each call returns a new listener, but all of them share the static recording state.
     * Returning false lets the touched view's own handling run as well.
     */
    public View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Ignored while already recording, so a second finger-down cannot start
                        // another recorder.
                        if (recordState != stateRecording) {
                            updateCancelHint();
                            String path = Long.valueOf(System.currentTimeMillis()).toString();
                            recorder = new AudioRecorder(path);
                            recordState = stateRecording;
                            showRecordDialog();
                            // If start throws, the message is shown, the state goes back to idle
                            // and no timer thread is started.
                            try {
                                recorder.start();
                            } catch (Exception e) {
                                showToast(e.getMessage());
                                recordState = stateIdle;
                                recordDialog.dismiss();
                                break;
                            }
                            startRecordThread();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recordState == stateRecording) {
                            // Set before stopping so that the timer loop exits at its next check.
                            recordState = stateStopped;
                            stopRecorder();
                            // Under one second the clip is dropped and the state returns to idle;
                            // otherwise it stays stopped until the next press.
                            if (recordedSeconds < minRecordSeconds) {
                                showWarning("说话时间太短");
                                updateCancelHint();
                                recordState = stateIdle;
                                break;
                            } else {
                                updateCancelHint();
                                // The clip is delivered only while sendOnRelease is true.
                                if (sendOnRelease) {
                                    onRecordFinished(recorder.getPath(), recordedSeconds);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recordState == stateRecording) {
                            // Y is relative to the touched view. With a 1920-pixel screen the
                            // offset is 320, so a finger above Y = -320 sets sendOnRelease true, and
                            // one at or below it sets sendOnRelease false and shows the delete icon.
                            if (event.getY() + getCancelOffset() > 0f) {
                                sendOnRelease = true;
                                updateCancelHint();
                            } else {
                                sendOnRelease = false;
                                updateCancelHint();
                                statusIcon.setImageResource(R.drawable.voice_record_delete);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture stops the recorder and returns to idle, with no
                        // delivery and no warning.
                        if (recordState == stateRecording) {
                            recordState = stateIdle;
                            stopRecorder();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
    }
    /**
     * Closes the dialog and stops the recorder when a touch ends the recording; a failed stop is
     * only logged.
     */
    private void stopRecorder() {
        if (recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
        try {
            recorder.stop();
            currentAmplitude = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    float cancelOffset = 0f;
    /**
     * Computed lazily from the screen height; a result of 0 is not kept and is computed again on
     * each call.
     */
    public float getCancelOffset() {
        if (cancelOffset == 0f) {
            cancelOffset = MyApplication.screenHeight / 6;
        }
        return cancelOffset;
    }
    /**
     * Sets the hint text and background to match sendOnRelease, using the empty shape when it is
     * true and the tip background when it is false. Does nothing when the dialog is absent or
     * hidden, and ignores any exception.
     */
    protected void updateCancelHint() {
        try {
            if (recordDialog != null && recordDialog.isShowing()) {
                TextView describeTv = (TextView) recordDialog.findViewById(R.id.audio_status_tv);
                describeTv.setText(sendOnRelease ? "手指上滑，取消发送" : "手指松开，取消发送");
                describeTv.setBackgroundDrawable(getResources().getDrawable(sendOnRelease ? R.drawable.empty_shape : R.drawable.record_tip_bg));
            }
        } catch (Exception e) {
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        resumeOnResume = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumeOnResume = true;
            if (playbackListener != null) {
                playbackListener.onError();
            }
        }
    }
    boolean resumeOnResume = false;
    @Override
    protected void onResume() {
        // resumeOnResume is not cleared here; the next onPause resets it.
        super.onResume();
        if (mediaPlayer != null) {
            if (resumeOnResume) {
                mediaPlayer.start();
                if (playbackListener != null) {
                    playbackListener.onStop();
                }
            }
        }
    }
    /**
     * Writes the fetched bytes to the file StorageManager maps the URL to, then plays it if it
     * holds more than one byte. If the storage check fails, nothing is written, played or
     * reported. On HTTP failure a toast is shown and the listener gets onStart.
     */
    public void downloadVoice(final String url) {
        new AsyncHttpClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (StorageManager.getInstance().checkSdCardAndCreateDir()) {
                    File voiceFile = new File(StorageManager.getInstance().getAudioPath(url));
                    if (!voiceFile.exists()) {
                        // Parent folders are created before the empty file so the stream below can
                        // open it.
                        voiceFile.getParentFile().mkdirs();
                        try {
                            voiceFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(voiceFile);
                        out.write(binaryData);
                        out.close();
                        if (voiceFile.length() > 1) {
                            playVoice(voiceFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream when write throws before the explicit close.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                showToast("下载语音失败");
                if (playbackListener != null) {
                    playbackListener.onStart();
                }
            }
        });
    }
    /**
     * Resets the shared player before each new source and prepares it synchronously, which blocks
     * the caller until the file is ready. The path is recorded before loading, so togglePlay
     * treats it as loaded even if loading fails.
     */
    public void playVoice(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        loadedVoicePath = path;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (playbackListener != null) {
                        playbackListener.onStop();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playbackListener != null) {
                        playbackListener.onError();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            showToast("语音播放出错");
            try {
                // Deleting the unreadable file makes the next togglePlay find it missing and
                // download it again.
                new File(path).delete();
            } catch (Exception e1) {
            }
            if (playbackListener != null) {
                playbackListener.onStart();
            }
        }
    }
    /**
     * Optional; every callback site checks it for null first.
     */
    PlayStateListener playbackListener;
    public void setPlaybackListener(PlayStateListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * The path is the key passed to getAudioPath. If this file is the one loaded, a playing player
     * is paused and an idle player is started again. Otherwise the file at this path is loaded.
     */
    public void togglePlay(String path) {
        File f = new File(StorageManager.getInstance().getAudioPath(path));
        // A file of one byte or less counts as missing: it is deleted and fetched again, and
        // downloadVoice plays the result.
        if(f.exists() && f.length() > 1){
            // A clip other than the loaded one always reloads, whatever state the player is in.
            if (mediaPlayer != null && !f.getAbsolutePath().equals(loadedVoicePath)) {
                playVoice(f.getAbsolutePath());
            } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (playbackListener != null) {
                    playbackListener.onError();
                }
            } else {
                // Reached when the player is null, or when it is idle on the loaded clip; a null
                // player falls through to playVoice, which creates it.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    if (playbackListener != null) {
                        playbackListener.onStop();
                    }
                } else {
                    playVoice(f.getAbsolutePath());
                }
            }
        }else{
            f.delete();
            downloadVoice(path);
        }
    }
}
