// Stand-in for the Baidu cloud player SDK's IMediaPlayer (com.baidu.cloud.media.player, not served by the
// registry): the engine interface with the listener interfaces the app implements and the members its video view
// (widget.bdplayer.BDCloudVideoView) drives. Times are in milliseconds.
package com.baidu.cloud.media.player;

public interface IMediaPlayer {
    /** onError: the source could not be read or holds no playable media. */
    int MEDIA_ERROR_UNKNOWN = 1;
    /** onError extra: reading the source failed. */
    int MEDIA_ERROR_IO = -1004;
    /** onError extra: the source was read but its format is not one the engine knows. */
    int MEDIA_ERROR_UNSUPPORTED = -1010;
    /** onInfo: the first frame of this playback was "shown". */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
}
