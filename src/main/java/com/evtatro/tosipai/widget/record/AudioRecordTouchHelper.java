/*
 * A touch listener from getTouchListener drives each take: a press calls startRecording, moves
 * flip cancelZone and redraw the hint, and a release or cancel calls finishRecording. While a take
 * runs, the tick runnable reposts itself on a main-thread handler every 200 ms. Each tick advances
 * the circular progress, swaps the volume image and ends the take at the limit. The recorder, the
 * two flags and the dialog views are shared state, read by both the tick and the touch handler on
 * the main thread.
 */
package com.evtatro.tosipai.widget.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.util.AudioRecorder;
import com.evtatro.tosipai.util.FileUtils2;
import com.evtatro.tosipai.widget.CircleProgressBar;

/**
 * 按住说话：按下开始录音，手指上滑到取消区域后松开则取消，松开结束录音并把文件交给监听者。
 * 录音少于 1 秒的丢弃并提示"说话时间太短"，达到 60 秒自动结束并交出。
 */
public class AudioRecordTouchHelper {

    /** 录音完成(评论) */
    public interface OnRecordFinishedListener {
        /**
         * Receives the file path and a length in seconds between 1 and 60, since shorter takes are
         * dropped and the length is capped at the limit.
         */
        void onRecordFinished(String path, float seconds);
    }

    /** 录音完成(聊天) */
    public interface RecordListener {
        void onVoiceRecorded(String voicePath, float length);
    }

    private static final int MAX_RECORD_SECONDS = 60;
    private static final float MIN_RECORD_SECONDS = 1f;
    /**
     * At 200 ms the progress ring and the volume image refresh five times a second.
     */
    private static final long TICK_MS = 200;

    private final Context context;
    private final OnRecordFinishedListener finishedListener;
    /**
     * Each constructor sets only one of the two listeners, so finishRecording delivers each take
     * to at most one of them.
     */
    private final RecordListener recordListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AudioRecorder recorder;
    private boolean recording = false;
    /** 手指在取消区域内 */
    private boolean cancelZone = false;
    /**
     * Taken from uptime rather than the wall clock, so a clock change during a take does not alter
     * its measured length.
     */
    private long startedAt;

    private Dialog recordDialog;
    private ImageView statusIcon;
    private CircleProgressBar progressBar;
    private TextView statusText;
    private Toast warningToast;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // finishRecording clears recording before removing callbacks, so a tick that still
            // runs afterwards stops here without reposting.
            if (!recording) {
                return;
            }
            float seconds = elapsedSeconds();
            // Checked before the views are updated, so the take ends on the first tick at or past
            // 60 s.
            if (seconds >= MAX_RECORD_SECONDS) {
                // 到时间自动结束
                finishRecording(false);
                return;
            }
            if (progressBar != null) {
                // Percent of the limit, truncated: at 15 s this gives 15 / 60 * 100 = 25.
                progressBar.setProgress((int) (seconds / MAX_RECORD_SECONDS * 100));
            }
            // In the cancel zone the delete icon set by updateHint stays in place, so the meter is
            // left alone.
            if (!cancelZone) {
                updateMeter(recorder.getMaxAmplitude());
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public AudioRecordTouchHelper(Context context, OnRecordFinishedListener listener) {
        this.context = context;
        this.finishedListener = listener;
        this.recordListener = null;
    }

    public AudioRecordTouchHelper(Context context, RecordListener listener) {
        this.context = context;
        this.finishedListener = null;
        this.recordListener = listener;
    }

    public View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second press while a take runs is ignored instead of starting another
                        // recorder.
                        if (!recording) {
                            startRecording();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recording) {
                            // 手指上移超过屏幕高度的 1/6 进入取消区域
                            boolean cancel = event.getY() + getCancelOffset() < 0f;
                            // getY is relative to the view and turns negative above its top. With
                            // a screen height of 1920 the offset is 320, so the zone starts 320 px
                            // above the view. The hint is redrawn only when the zone flips.
                            if (cancel != cancelZone) {
                                cancelZone = cancel;
                                updateHint();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recording) {
                            finishRecording(cancelZone);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (recording) {
                            // A gesture taken away by the system is treated as a cancel, so its
                            // file is deleted.
                            finishRecording(true);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true for every action, ACTION_DOWN included, keeps the move, up and
                // cancel events coming to this listener.
                return true;
            }
        };
    }

    private float getCancelOffset() {
        return MyApplication.screenHeight / 6;
    }

    private float elapsedSeconds() {
        return (SystemClock.uptimeMillis() - startedAt) / 1000f;
    }

    private void startRecording() {
        // 以当前时间命名录音文件
        recorder = new AudioRecorder(String.valueOf(System.currentTimeMillis()));
        try {
            // If starting throws, only the message is shown and no dialog, tick or flag is set, so
            // the next press tries again with a new recorder.
            recorder.start();
        } catch (Exception e) {
            showToast(e.getMessage());
            recording = false;
            return;
        }
        recording = true;
        cancelZone = false;
        startedAt = SystemClock.uptimeMillis();
        showRecordDialog();
        updateHint();
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * 结束录音。cancel 为 true 时删除文件不交出。
     */
    private void finishRecording(boolean cancel) {
        // Cleared first so a queued tick returns early and later touch events no longer act on
        // this take.
        recording = false;
        handler.removeCallbacks(tick);
        // The length is taken before the dialog closes and the recorder stops, so their time is
        // not counted.
        float seconds = Math.min(elapsedSeconds(), MAX_RECORD_SECONDS);
        dismissRecordDialog();
        try {
            // A stop failure is only printed, and the path is still deleted or delivered below.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = recorder.getPath();
        if (cancel) {
            FileUtils2.deleteFile(path);
            cancelZone = false;
            return;
        }
        // For example, a take released after 0.8 s is deleted and the warning is shown; no
        // listener hears of it.
        if (seconds < MIN_RECORD_SECONDS) {
            FileUtils2.deleteFile(path);
            showWarning("说话时间太短");
            return;
        }
        if (finishedListener != null) {
            finishedListener.onRecordFinished(path, seconds);
        }
        if (recordListener != null) {
            recordListener.onVoiceRecorded(path, seconds);
        }
    }

    private void showRecordDialog() {
        // Built once and then reused by later takes, together with the three views looked up here.
        if (recordDialog == null) {
            recordDialog = new Dialog(context, R.style.DialogStyle);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.wprecord_view_dialog);
            recordDialog.setCanceledOnTouchOutside(false);
            statusIcon = (ImageView) recordDialog.findViewById(R.id.voice_record_status_icon);
            progressBar = (CircleProgressBar) recordDialog.findViewById(R.id.voice_record_progressbar);
            statusText = (TextView) recordDialog.findViewById(R.id.audio_status_tv);
        }
        if (progressBar != null) {
            // Reset so a reused dialog does not show the previous take's progress.
            progressBar.setProgress(0);
        }
        recordDialog.show();
    }

    private void dismissRecordDialog() {
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    private void updateHint() {
        if (statusText != null) {
            statusText.setText(cancelZone ? "手指松开，取消发送" : "手指上滑，取消发送");
            statusText.setBackgroundResource(cancelZone ? R.drawable.record_tip_bg : R.drawable.empty_shape);
        }
        if (statusIcon != null) {
            if (cancelZone) {
                statusIcon.setImageResource(R.drawable.voice_record_delete);
            } else {
                // Amplitude 0 falls below the first bound, so the lowest meter image shows until
                // the next tick.
                updateMeter(0);
            }
        }
    }

    /** 按音量大小显示 12 档中的一档 */
    private void updateMeter(double amplitude) {
        if (statusIcon == null) {
            return;
        }
        int[] meters = new int[]{R.drawable.voice_record_meter_001, R.drawable.voice_record_meter_002,
                R.drawable.voice_record_meter_003, R.drawable.voice_record_meter_004, R.drawable.voice_record_meter_005,
                R.drawable.voice_record_meter_006, R.drawable.voice_record_meter_007, R.drawable.voice_record_meter_008,
                R.drawable.voice_record_meter_009, R.drawable.voice_record_meter_0010, R.drawable.voice_record_meter_0011,
                R.drawable.voice_record_meter_0012};
        // Eleven ascending bounds split amplitude across twelve images. The first bound above the
        // value picks the index, and a value at or above the last bound keeps index 11. For
        // example, 5000 first falls below 8000 at index 2, which gives the third image.
        int[] bounds = new int[]{200, 4000, 8000, 12000, 16000, 20000, 24000, 28000, 30000, 32000, 34000};
        int index = bounds.length;
        for (int i = 0; i < bounds.length; i++) {
            if (amplitude < bounds[i]) {
                index = i;
                break;
            }
        }
        statusIcon.setImageResource(meters[index]);
    }

    private void showWarning(String text) {
        // Cancelling the previous warning keeps repeated short takes from queueing up toasts.
        if (warningToast != null) {
            warningToast.cancel();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.wprecord_warning, null);
        TextView tv = (TextView) view.findViewById(R.id.audio_status_warning);
        tv.setText(text);
        warningToast = new Toast(context);
        warningToast.setView(view);
        warningToast.setGravity(Gravity.CENTER, 0, 0);
        warningToast.setDuration(Toast.LENGTH_SHORT);
        warningToast.show();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
