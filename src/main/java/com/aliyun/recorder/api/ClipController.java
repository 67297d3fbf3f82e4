package com.aliyun.recorder.api;

import java.util.List;

/**
 * Manages the clip files of a multi-part recording: current index, removal, paths, total duration
 * and count.
 */
public interface ClipController {
    /**
     * @return get clip file index;
     */
    public int getIndex();

    /**
     * set clip file index;
     * @param index
     */
    public void setIndex(int index);

    /**
     * remove last clip file;
     */
    public void removeLast();

    /**
     * remove clip file by index;
     * @param index
     */
    public void removeAt(int index);

    /**
     * @return all clip file paths;
     */
    public List<String> getPartPaths();

    /**
     * finish recording;
     */
    public void finishRecording();

    /**
     * get all clip file duration;
     * @return duration;
     */
    public int getDuration();

    /**
     * get clip file count;
     * @return clip files count;
     */
    public int getPartCount();
}
