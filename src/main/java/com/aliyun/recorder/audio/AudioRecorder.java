/*
 * Captures mono 16-bit PCM at 44100 Hz from the microphone on a background RecordThread. Each
 * chunk it reads goes to NativeAudio.addSound with a timestamp in microseconds. start sizes the
 * buffer, sets the recording flag and launches the thread. stop clears the flag, and the loop then
 * exits, stops and releases the AudioRecord. updateTimestamp moves the zero point of later
 * timestamps. setNativeAudio should come before start; if no NativeAudio is set when the thread
 * starts, the listener gets onStartFailed.
 */
package com.aliyun.recorder.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duanqu.qupai.audio.NativeAudio;

public class AudioRecorder {
    private AudioRecord audioRecord;
    private byte[] buffer;
    private int bufferSize;
    /**
     * The id stays 0 until setNativeAudio receives a non-null NativeAudio; every addSound call
     * tags its chunk with this id.
     */
    private int soundId = 0;
    private NativeAudio nativeAudio;
    private boolean recording = false;
    private RecordListener listener;
    private RecordThread recordThread;
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean stopRequested;

    public void setNativeAudio(NativeAudio audio) {
        nativeAudio = audio;
        if (nativeAudio != null) {
            soundId = nativeAudio.getSoundId();
        }
    }

    public int getSoundId() {
        return soundId;
    }

    public void start(RecordListener listener) {
        this.listener = listener;
        recording = true;
        // getMinBufferSize returns a negative error code on failure, and doubling keeps it
        // negative. On success each read uses twice the minimum; a minimum of 3584 bytes gives
        // 7168.
        bufferSize = 2*AudioRecord.getMinBufferSize(
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // When the size is negative, buffer keeps its previous value, which is null on the first
        // start.
        if (bufferSize < 0) Log.e("AudioRecorder", "audio buffer size error");
        else buffer = new byte[bufferSize];

        recordThread = new RecordThread();
        recordThread.start();
    }

    /**
     * The flags are only read by the thread, which exits after its current read; requested decides
     * whether onStopped is sent.
     */
    public void stop(final boolean requested) {
        this.stopRequested = requested;
        recording = false;
    }

    private class RecordThread extends Thread {
        private boolean recordingOk = true;
        private long timestamp;

        /**
         * Runs on the caller's thread. Later chunks are timed from this nanoTime value, and the
         * listener gets the same raw value.
         */
        public void dispatchTimestamp() {
            timestamp = System.nanoTime();
            listener.onTimestamp(timestamp);
        }

        @Override
        public void run() {
            try {
                audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);

                audioRecord.startRecording();

            } catch (Exception e) {
                recordingOk = false;
            }

            // Without a NativeAudio the start counts as failed even when the AudioRecord started.
            if(nativeAudio == null)recordingOk = false;

            // A zero timestamp means updateTimestamp has not run yet, so the start result is
            // reported. If a timestamp was dispatched first, neither onStarted nor onStartFailed
            // is sent.
            if(timestamp == 0 && listener != null){
                if(recordingOk){
                    listener.onStarted();
                }else{
                    listener.onStartFailed();
                }
            }

            int read = 0;

            while (recording) {
                read = 0;
                try {
                    // A thrown exception, such as one from an AudioRecord that was never built,
                    // leaves read at 0, and that pass forwards nothing.
                    read = audioRecord.read(buffer, 0, bufferSize);
                } catch (Exception e) {
                }

                if(read > 0) {
                    // elapsed time since the timestamp, in microseconds
                    long nanos = System.nanoTime() - timestamp;
                    // For example, 25000000 ns after the last dispatched timestamp gives ts =
                    // 25000. Before any dispatch, timestamp is 0 and ts counts from the nanoTime
                    // origin.
                    long ts = nanos / 1000;

                    // Each mono 16-bit sample takes 2 bytes, so read/2 is the sample count; 7168
                    // bytes gives 3584 samples.
                    if(nativeAudio != null) nativeAudio
                            .addSound(soundId, read, read/2, buffer, ts);
                }
            }

            // Exceptions here are swallowed so the onStopped notification below still runs.
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {

            }

            if(listener!= null && stopRequested){
                Log.e("AliyunMediaRecorder", "onStop");
                listener.onStopped();
            }

            timestamp = 0;
        }
    }

    /**
     * Before the first start there is no thread, and the call does nothing.
     */
    public void updateTimestamp() {
        if(recordThread != null) recordThread.dispatchTimestamp();
    }

    public interface RecordListener {
        void onTimestamp(long value);
        void onStarted();
        void onStartFailed();
        void onStopped();
    }
}
