/*
 * Adapts the native transcoder's callbacks for a Transcoder. onExit and onError post a release
 * task to the Transcoder's main-looper handler, and that task releases its latch. Progress, render
 * and part-complete events are ignored.
 */
package com.aliyun.recorder.audio;

import com.duanqu.transcode.NativeTranscode;

class TranscodeEventRelay implements NativeTranscode.TranscodeCallback {
    final Transcoder transcoder;

    TranscodeEventRelay(Transcoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onExit(long progress) {
        transcoder.handler.post(new ReleaseOnExitTask(this));
    }

    @Override
    public void onRender() {

    }

    @Override
    public void onError(int errno) {
        transcoder.handler.post(new ReleaseOnErrorTask(this));
    }

    @Override
    public void onPartComplete(int cnt) {

    }
}
