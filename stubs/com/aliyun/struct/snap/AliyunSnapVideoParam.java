// Stand-in for the Aliyun short-video SDK's AliyunSnapVideoParam (not served by the registry): the settings the app
// gives the recorder and crop screens, built with a Builder and passed to those screens in their Intent.
package com.aliyun.struct.snap;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;

import java.io.Serializable;

public class AliyunSnapVideoParam implements Serializable {
    private int resolutionMode;
    private int ratioMode;
    private ScaleMode cropMode;
    private boolean beautyStatus;
    private VideoQuality videoQuality;
    private int minCropDuration;
    private int gop;
    private int recordMode;
    private int beautyLevel;
    private CameraType cameraType;
    private FlashType flashType;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private boolean needRecord;

    private AliyunSnapVideoParam() {
    }

    /** 1 = 1:1, 2 = 9:16 (the shape of the frames). */
    public int getRatioMode() {
        return ratioMode;
    }

    /** Longest take in milliseconds; the recorder stops by itself there. */
    public int getMaxDuration() {
        return maxDuration;
    }

    /** Shortest take in milliseconds. */
    public int getMinDuration() {
        return minDuration;
    }

    public static class Builder {
        private final AliyunSnapVideoParam p = new AliyunSnapVideoParam();

        public Builder setResulutionMode(int mode) {
            p.resolutionMode = mode;
            return this;
        }

        public Builder setRatioMode(int mode) {
            p.ratioMode = mode;
            return this;
        }

        public Builder setCropMode(ScaleMode mode) {
            p.cropMode = mode;
            return this;
        }

        public Builder setBeautyStatus(boolean on) {
            p.beautyStatus = on;
            return this;
        }

        public Builder setVideQuality(VideoQuality quality) {
            p.videoQuality = quality;
            return this;
        }

        public Builder setMinCropDuration(int millis) {
            p.minCropDuration = millis;
            return this;
        }

        public Builder setGop(int gop) {
            p.gop = gop;
            return this;
        }

        public Builder setRecordMode(int mode) {
            p.recordMode = mode;
            return this;
        }

        public Builder setBeautyLevel(int level) {
            p.beautyLevel = level;
            return this;
        }

        public Builder setCameraType(CameraType type) {
            p.cameraType = type;
            return this;
        }

        public Builder setFlashType(FlashType type) {
            p.flashType = type;
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            p.needClip = needClip;
            return this;
        }

        public Builder setMaxDuration(int millis) {
            p.maxDuration = millis;
            return this;
        }

        public Builder setMinDuration(int millis) {
            p.minDuration = millis;
            return this;
        }

        public Builder setNeedRecord(boolean needRecord) {
            p.needRecord = needRecord;
            return this;
        }

        public AliyunSnapVideoParam build() {
            AliyunSnapVideoParam built = new AliyunSnapVideoParam();
            built.resolutionMode = p.resolutionMode;
            built.ratioMode = p.ratioMode;
            built.cropMode = p.cropMode;
            built.beautyStatus = p.beautyStatus;
            built.videoQuality = p.videoQuality;
            built.minCropDuration = p.minCropDuration;
            built.gop = p.gop;
            built.recordMode = p.recordMode;
            built.beautyLevel = p.beautyLevel;
            built.cameraType = p.cameraType;
            built.flashType = p.flashType;
            built.needClip = p.needClip;
            built.maxDuration = p.maxDuration;
            built.minDuration = p.minDuration;
            built.needRecord = p.needRecord;
            return built;
        }
    }
}
