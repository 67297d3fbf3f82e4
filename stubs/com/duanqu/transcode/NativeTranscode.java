// Stand-in for the duanqu/Aliyun SDK's NativeTranscode (not served by the registry; there is no codec here): start()
// writes the element's source bytes unchanged to the output on a worker thread, reports progress 100 and exits
// (onError when the copy fails). Codec ids and the time range are not applied.
package com.duanqu.transcode;

import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class NativeTranscode {
    public interface TranscodeCallback {
        void onProgress(int progress);

        void onExit(long progress);

        void onRender();

        void onError(int errno);

        void onPartComplete(int cnt);
    }

    private String sourcePath;
    private String outputPath;
    private TranscodeCallback callback;
    private Thread worker;

    public void setExtraParam(String key, int value) {
    }

    public void setElementParam(String path, long startUs, long endUs, long offsetUs, int a, int b, int c, int d, int e) {
        this.sourcePath = path;
    }

    public void init(int a, int b, int c, int d, String outputPath, String tempDir) {
        this.outputPath = outputPath;
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    /** Starts the job; -1 when there is no source or output. */
    public int start() {
        if (sourcePath == null || outputPath == null || !new File(sourcePath).isFile()) {
            return -1;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.copyFile(new File(sourcePath), new File(outputPath));
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(-1);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onPartComplete(1);
                    callback.onExit(100);
                }
            }
        }, "NativeTranscode");
        worker.start();
        return 0;
    }

    public void release() {
        callback = null;
    }

    public void dispose() {
        release();
    }
}
