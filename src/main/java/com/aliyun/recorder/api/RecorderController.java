/*
 * Declares the recorder control contract. It covers preview and recording start and stop, and
 * release. It also covers camera selection, focus, zoom, exposure and flash, and output path,
 * quality, duration limits and media info. It sets the frame, texture-id and record callbacks,
 * adds effects and sets the beauty level. Clip-level operations live on a separate ClipController.
 * The interface holds no state and sets no call order.
 */
package com.aliyun.recorder.api;

import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface RecorderController {
    public abstract void stopPreview();

    public abstract void startPreview();

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void release();

    public abstract void setFrameCallback(final OnFrameCallBack callback);

    public abstract void setTextureIdCallback(final OnTextureIdCallBack callback);

    public abstract void setFrameRate(int fps);

    public abstract void setPreviewEnabled(boolean enabled);

    public abstract void setRecordCallback(final RecordCallback callback);

    public abstract void setMaxDuration(int duration);

    public abstract void setMinDuration(int duration);

    public abstract int getCurrentDuration();

    public abstract void setOutputPath(String path);

    public abstract void setPreviewView(GLSurfaceView view);

    public abstract int getCameraCount();

    /**
     * The state is a plain int, and no constants for its values are declared here.
     */
    public abstract int getState();

    public abstract void setCameraId(int id);

    public abstract void switchCamera();

    public abstract void setMediaInfo(MediaInfo info);

    public abstract void setFocus(float x, float y);

    public abstract void setZoomRatio(float ratio);

    public abstract  void setExposure(float exposure);

    /**
     * This is the only setter in the interface that returns a value, a boolean result for the
     * requested flash type.
     */
    public abstract boolean setFlashType(FlashType type);

    public abstract void setVideoQuality(VideoQuality quality);

    public abstract void setCameraType(CameraType type);

    public abstract Uri getOutputUri();

    /**
     * Index, removal, part path and duration queries for the recorded clips go through the
     * returned ClipController and are not declared here.
     */
    public abstract ClipController getClipController ();

    /**
     * add effect
     * @param effectInfo effect info
     */
    public abstract int addEffect(EffectFilter effectInfo);

    /**
     * set beauty level
     * @param level beauty face skin level
     */
    public abstract void setBeautyLevel(int level);
}
