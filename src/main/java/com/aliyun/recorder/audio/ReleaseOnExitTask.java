/*
 * Task posted to the main looper on a native exit; it releases the transcoder and lets transcode
 * return.
 */
package com.aliyun.recorder.audio;

class ReleaseOnExitTask implements Runnable {
    final TranscodeEventRelay callback;

    ReleaseOnExitTask(TranscodeEventRelay callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.transcoder.transcoder.release();
        // This task leaves failed unchanged, so a normal exit returns true from transcode.
        callback.transcoder.doneLatch.countDown();
    }
}
