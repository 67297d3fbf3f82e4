package com.aliyun.recorder.api;

import android.graphics.Bitmap;

/**
 * Recording events: snapshot, pause and resume, progress, draw readiness, errors, clip path,
 * completion and raw frame data.
 */
public interface RecordCallback {
    /**
     * 截图回调;
     * @param bmp
     */
    public void onSnapshot(Bitmap bmp);

    public void onPaused();

    public void onResumed();

    /**
     * 录制进度回调
     * @param duration
     */
    public void onProgress(long duration);

    public void onDrawReady();

    /**
     * 录制错误
     * @param errCode
     */
    public void onError(int errCode);

    /**
     * @param clip
     */
    public void onPathReady(final String clip);

    /**
     * 多段录制完成回调
     *
     * @param bSuccess
     * @param currentDuration
     */
    public void onFinish(final boolean bSuccess, final long currentDuration);

    public void onFrame(byte[] data);
}
