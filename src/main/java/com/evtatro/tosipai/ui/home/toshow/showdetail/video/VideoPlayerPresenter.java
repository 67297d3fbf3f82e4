/*
 * Wraps a BDCloudVideoView so a screen can play a URL and receive progress and state updates
 * through VideoStatusListener. play configures buffering, registers this object for every player
 * callback and then starts playback. When the view reports STATE_PLAYING, onPlayerStateChanged
 * starts a one-second Rx timer that pushes the play percentage on the main thread until playback
 * stops. Buffer percentage arrives separately through onBufferingUpdate. releasePlayer pauses,
 * cancels the timer and frees the view.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail.video;

import android.util.Log;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.evtatro.tosipai.util.config.AppConfig2;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class VideoPlayerPresenter implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, BDCloudVideoView.OnPlayerStateListener {

    /**
     * Receiver for this presenter's reports; in every call made by this class, onProgressChanged
     * carries one percentage and 0 in the other slot.
     */
    public interface VideoStatusListener {
        void onProgressChanged(int bufferPercent, int playPercent);
        void onPlayerStateChanged(BDCloudVideoView.PlayerState state);
    }

    private String apiKey = "YOUR_BAIDU_CLOUD_AK";

    private VideoStatusListener statusListener;

    private BDCloudVideoView videoView;

    /**
     * The key is registered on the view class before anything plays; a null listener is stored but
     * then rejected with IllegalArgumentException, so no instance is returned.
     */
    public VideoPlayerPresenter(BDCloudVideoView videoView, VideoStatusListener statusListener) {
        this.videoView = videoView;
        BDCloudVideoView.setAK(apiKey);
        this.statusListener = statusListener;
        if (statusListener == null) throw new IllegalArgumentException("IVideoStatusListener  not be null ");
    }

    public void play(String url) {
        if (videoView == null) return;
        videoView.setLogEnabled(AppConfig2.sandboxEnabledDefault);
        // Sizes work out to 3 * 1024 * 1024 = 3,145,728 bytes of buffer and 5,242,880 bytes of
        // cache.
        videoView.setBufferSizeInBytes(3 * 1024 * 1024);
        videoView.setBufferTimeInMs(3);
        videoView.setMaxCacheSizeInBytes(5 * 1024 * 1024);
        videoView.setVideoPath(url);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnBufferingUpdateListener(this);
        // All callbacks are attached before start, so the first state change already reaches this
        // presenter and can start the progress timer.
        videoView.setOnPlayerStateListener(this);
        videoView.start();
    }

    /**
     * Handle of the current progress timer, set in onSubscribe; it stays null until a timer first
     * starts.
     */
    private Disposable subscription;
    // 销毁计时器
    private void disposeProgressTimer() {
        if (subscription  != null && !subscription.isDisposed()) subscription.dispose();
    }

    // 开启计时器
    public void startProgressTimer() {
        // Each STATE_PLAYING event starts a timer, so the previous one is cancelled first to keep
        // a single timer emitting.
        disposeProgressTimer();
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return videoView == null || !videoView.isPlaying();
                    }
                })
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        int percent = 0;
                        if (videoView != null && videoView.isPlaying()) {
                            // Example: position 45000 of duration 180000 gives 4500000 / 180000 =
                            // 25; integer division truncates any fraction.
                            percent = (videoView.getCurrentPosition() * 100) / videoView.getDuration();
                        }
                        Log.e("video_play", "pro:" + percent);
                        return percent;
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        subscription = disposable;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        updateProgress(integer);
                    }

                    // An error ends the timer with no report; only a later STATE_PLAYING starts a
                    // new one.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateProgress(int progress) {
        Log.e("video_play", "更新时间百分比:" + progress);
        if (statusListener != null) statusListener.onProgressChanged(0, progress);
    }

    public void pausePlayback() {
        // Only a view that is playing gets paused, so no STATE_PAUSED report is sent when playback
        // is already stopped.
        if (videoView == null || !videoView.isPlaying()) return;
        videoView.pause();
        if (statusListener != null) statusListener.onPlayerStateChanged(BDCloudVideoView.PlayerState.STATE_PAUSED);
    }

    public void resumePlayback() {
        if (videoView == null) return;
        BDCloudVideoView.PlayerState state = videoView.getCurrentPlayerState();
        // Completed playback restarts through start as well; any other state leaves the view
        // untouched.
        if (state == BDCloudVideoView.PlayerState.STATE_PAUSED
                || state == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
            videoView.start();
            if (statusListener != null) statusListener.onPlayerStateChanged(BDCloudVideoView.PlayerState.STATE_PLAYING);
        }
    }

    public void releasePlayer() {
        // Pausing first sends STATE_PAUSED to the listener if the video was still playing.
        pausePlayback();
        disposeProgressTimer();
        videoView.stopPlayback();
        videoView.release();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int progress) {
        // Values of 0 and 100 are dropped, so the listener hears about buffering only while it is
        // partly done.
        if (statusListener != null && progress > 0 && progress < 100) {
            statusListener.onProgressChanged(progress, 0);
        }

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Returning false reports the event as not handled by this presenter.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
        // No null check is needed here because the constructor rejects a null listener.
        statusListener.onPlayerStateChanged(playerState);
        if (playerState == BDCloudVideoView.PlayerState.STATE_PLAYING) startProgressTimer();
    }

}
