package com.aliyun.recorder.audio;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeParser;
import com.duanqu.transcode.NativeTranscode;
import com.media.TranscodeParams;

import java.util.concurrent.CountDownLatch;

/**
 * Cuts a time range out of an mp3 file with the native transcoder, blocking until it finishes.
 * Only the exit and error callbacks, run as tasks on the main looper, release the latch, so
 * transcode must run off the main thread. Calling it on the main thread blocks the handler the
 * tasks need. The latch and failed flag are reset on each call.
 */
public class Transcoder {
    NativeTranscode transcoder = new NativeTranscode();
    CountDownLatch doneLatch;
    boolean failed;
    private String tempDirectory = FileUtils.getTempDirectoryPath();
    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Blocks until the native transcoder reports exit or error, and returns false on an error;
     * start and end are multiplied by 1000, e.g. start 2000 and duration 3000 become 2000000 and
     * 5000000.
     */
    public boolean transcode(String filepath, String outputPath, long start, long duration){
        doneLatch = new CountDownLatch(1);
        failed = false;

        NativeParser parser = new NativeParser();
        parser.init(filepath);
        // The input proceeds only when the parser reports "mp3" for key 16. Anything else is
        // released and rejected before the transcoder is configured.
        if(!parser.getValue(16).equals("mp3")){
            parser.release();
            parser.dispose();
            return false;
        }
        parser.release();
        parser.dispose();

        transcoder.setExtraParam(TranscodeParams.ParamKey.VideoCodecIdKey.getKey(), TranscodeParams.VideoCodec.AlivcH264Codec.getValue());
        transcoder.setExtraParam(TranscodeParams.ParamKey.AudioCodecIdKey.getKey(), TranscodeParams.AudioCodec.HardwareAAC.getValue());

        transcoder.setElementParam(filepath, start * 1000, (start + duration) * 1000, 0L, 0, 0, 0, 0, 0);

        transcoder.init(0, 1, 0, 0, outputPath, tempDirectory);
        transcoder.setCallback(new TranscodeEventRelay(this));
        int ret = transcoder.start();
        // When the native start fails, the method returns false at once and never waits on the
        // latch.
        if(ret < 0){
            return false;
        }

        try {
            // An interrupt ends the wait early after printing the trace, and the result is then
            // read from failed as it stands.
            doneLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return !failed;
    }

    /**
     * dispose is a separate call from the release that the callback tasks perform after each run.
     */
    public void release(){
        transcoder.dispose();
    }
}
