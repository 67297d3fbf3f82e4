/*
 * Records microphone audio to an AMR narrowband file. The constructor fixes the output path,
 * putting a relative name under a hidden .audio folder below StorageManager.ROOT_DIR and adding an
 * .amr suffix. start() configures and starts the instance's MediaRecorder, and stop() stops and
 * releases it, after which that recorder cannot be used again, so each recording needs a new
 * AudioRecorder.
 */
package com.evtatro.tosipai.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音
 *
 */
public class AudioRecorder {
    final MediaRecorder recorder = new MediaRecorder();
    final String path;

    /**
     * 8 kHz, the sampling rate of AMR narrowband.
     */
    private static int sampleRate = 8000;

    /**
     * 初始化
     * @param path 文件路径,可以是绝对路径,也可以是相对路径
     */
    public AudioRecorder(String path) {
        this.path = resolveFilePath(path);
    }

    public String getPath() {
        return path;
    }

    public static String getAudioDir() {
        StorageManager.getInstance();
        String root = StorageManager.ROOT_DIR;
        root += "/.audio";

        // 目录不存在就创建
        File dir = new File(root);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /** 文件保存的路径 */
    private String resolveFilePath(String path) {
        // 文件路径为相对路径
        if (!path.startsWith("/")) {
            String root = getAudioDir();
            path = root + "/" + path;
        }

        // 文件路径需要以".amr"作为后缀
        if (!path.contains(".amr")) {
            // The suffix test is a substring match, so "a.amr.bak" is left as it is while "voice1"
            // becomes "voice1.amr".
            path += ".amr";
        }

        return path;
    }

    /**
     * 开始录音<br>
     * 所需权限:<br>
     * {@code <uses-permission android:name="android.permission.RECORD_AUDIO" />}<br>
     * {@code <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />}
     * @throws IllegalStateException 录音错误,无法获取录音权限
     * @throws IOException 需要外部存储卡或存储文件错误
     */
    public void start() throws IOException, IllegalStateException {

        String sdCardStatus = Environment.getExternalStorageState();
        if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("SDCard出错" + sdCardStatus);
        }

        // The parent folder is created here as well, which also covers absolute paths outside the
        // audio folder.
        File siblingDir = new File(path).getParentFile();
        if (!siblingDir.exists() && !siblingDir.mkdirs()) {
            throw new IOException("创建录音文件失败");
        }

        // 录音
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the output format, then the encoder, all set before
        // prepare().
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(sampleRate); // 设置采样率
        recorder.setOutputFile(path);

        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure in prepare() or start(), including a denied microphone, is reported as
            // IllegalStateException without the original cause.
            throw new IllegalStateException("录音错误,请允许To获取录音权限");
        }
    }

    /**
     * 结束录音
     */
    public void stop() throws IOException, IllegalStateException {

        if (null != recorder) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);

            try {
                // stop() throws a RuntimeException when nothing valid was recorded; the finally
                // block still releases the native recorder.
                recorder.stop();
            } finally {
                recorder.release();
            }
        }
    }

    /**
     * Returns the peak amplitude sampled since the previous call to this method.
     */
    public double getMaxAmplitude() {
        if (recorder != null)
            return recorder.getMaxAmplitude();
        else
            return 0;
    }
}
