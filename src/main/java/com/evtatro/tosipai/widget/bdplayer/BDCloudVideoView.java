/*
 * Wraps one BDCloudMediaPlayer per video source inside a black frame and keeps its own
 * PlayerState, reporting each change to the state listener and forwarding player callbacks to
 * listeners set on the view. setVideoPath releases any old player and prepares a new one
 * asynchronously. start, pause, stopPlayback and release act according to the current state, and a
 * start asked for during preparation is remembered in startWhenPrepared and carried out from
 * onPrepared. The forwarding callbacks read the listener fields when they fire, so listeners set
 * after setVideoPath still receive events.
 */
package com.evtatro.tosipai.widget.bdplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * 百度云播放器的视频控件：持有一个 BDCloudMediaPlayer，把播放器的回调转成 PlayerState 通知出去。
 * start() 可以在准备完成之前调用，准备好以后自动开始播放。
 */
public class BDCloudVideoView extends FrameLayout {

    private static final String TAG = "BDCloudVideoView";

    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState playerState);
    }

    public static void setAK(String ak) {
        // Static: it goes straight to the player class and is not tied to this view instance.
        BDCloudMediaPlayer.setAK(ak);
    }

    private BDCloudMediaPlayer player;
    private String videoPath;
    /**
     * Volatile, so the getters see the latest state whatever thread the player callbacks run on.
     */
    private volatile PlayerState currentState = PlayerState.STATE_IDLE;
    /** start() was asked for while the player was not ready yet. */
    private boolean startWhenPrepared;

    /**
     * Logging is off unless setLogEnabled(true) is called.
     */
    private boolean logEnabled;
    private int bufferSizeInBytes;
    private int bufferTimeInMs;
    private int maxCacheSizeInBytes;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private OnPlayerStateListener onPlayerStateListener;

    public BDCloudVideoView(Context context) {
        super(context);
        init();
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setBufferSizeInBytes(int bytes) {
        bufferSizeInBytes = bytes;
    }

    public void setBufferTimeInMs(int ms) {
        bufferTimeInMs = ms;
    }

    public void setMaxCacheSizeInBytes(int bytes) {
        maxCacheSizeInBytes = bytes;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A new path cancels any pending start; the caller has to call start again to play it.
        startWhenPrepared = false;
        openVideo();
    }

    private void openVideo() {
        // The old player is released first, so a view holds at most one player.
        releasePlayer();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        log("open " + videoPath + " buffer=" + bufferSizeInBytes + "/" + bufferTimeInMs + "ms cache=" + maxCacheSizeInBytes);
        player = new BDCloudMediaPlayer(getContext());
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The state is set before the caller's listener runs, so that listener already
                // sees PREPARED. The deferred start follows.
                setState(PlayerState.STATE_PREPARED);
                if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                // A completion that follows an error leaves the state at ERROR.
                if (currentState != PlayerState.STATE_ERROR) {
                    setState(PlayerState.STATE_PLAYBACK_COMPLETED);
                }
                if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                log("error " + what + "/" + extra);
                startWhenPrepared = false;
                setState(PlayerState.STATE_ERROR);
                if (onErrorListener != null) onErrorListener.onError(mp, what, extra);
                // Reports the error as handled whatever the caller's listener returns.
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Without a listener the info is reported as not handled.
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setDataSource(videoPath);
        player.prepareAsync();
        setState(PlayerState.STATE_PREPARING);
    }

    private boolean isInPlaybackState() {
        // The states in which the player has finished preparing, so start, position and duration
        // can be asked of it.
        return player != null && (currentState == PlayerState.STATE_PREPARED || currentState == PlayerState.STATE_PLAYING
                || currentState == PlayerState.STATE_PAUSED || currentState == PlayerState.STATE_PLAYBACK_COMPLETED);
    }

    public void start() {
        if (isInPlaybackState()) {
            startWhenPrepared = false;
            player.start();
            setState(PlayerState.STATE_PLAYING);
        } else if (player != null && currentState == PlayerState.STATE_PREPARING) {
            startWhenPrepared = true;
        } else if (!TextUtils.isEmpty(videoPath)) {
            // idle after stopPlayback, or an earlier error: open the source again
            openVideo();
            // Set after openVideo so the new player's onPrepared starts playback.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        // Pauses only a player that is really playing; during preparation this call just cancels
        // the pending start.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            setState(PlayerState.STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        // The local copy keeps the later call from seeing a field that another thread set to null
        // after the check.
        BDCloudMediaPlayer p = player;
        return p != null && currentState == PlayerState.STATE_PLAYING && p.isPlaying();
    }

    public int getCurrentPosition() {
        BDCloudMediaPlayer p = player;
        return p != null && isInPlaybackState() ? (int) p.getCurrentPosition() : 0;
    }

    public int getDuration() {
        BDCloudMediaPlayer p = player;
        // -1 while no prepared player exists, against 0 for the position. Both long values are
        // cast to int.
        return p != null && isInPlaybackState() ? (int) p.getDuration() : -1;
    }

    public PlayerState getCurrentPlayerState() {
        return currentState;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (player != null) {
            // Stops before releasing. Without a player nothing happens and the state is left as it
            // is.
            player.stop();
            releasePlayer();
            setState(PlayerState.STATE_IDLE);
        }
    }

    public void release() {
        startWhenPrepared = false;
        if (player != null) {
            // Unlike stopPlayback, the player is released without being stopped first.
            releasePlayer();
            setState(PlayerState.STATE_IDLE);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListener = listener;
    }

    private void setState(PlayerState state) {
        // Repeating the current state is neither logged nor reported.
        if (currentState == state) {
            return;
        }
        currentState = state;
        log("state " + state);
        if (onPlayerStateListener != null) {
            onPlayerStateListener.onPlayerStateChanged(state);
        }
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }
}
