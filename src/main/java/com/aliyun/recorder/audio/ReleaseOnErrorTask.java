/*
 * Task posted to the main looper on a native error; it releases the transcoder and marks the run
 * failed.
 */
package com.aliyun.recorder.audio;

class ReleaseOnErrorTask implements Runnable {
    final TranscodeEventRelay callback;

    ReleaseOnErrorTask(TranscodeEventRelay callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.transcoder.transcoder.release();
        // failed is set before countDown, so the thread waiting in transcode sees it and returns
        // false.
        callback.transcoder.failed = true;
        callback.transcoder.doneLatch.countDown();
    }
}
