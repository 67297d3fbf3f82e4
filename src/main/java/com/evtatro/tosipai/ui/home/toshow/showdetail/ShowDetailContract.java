/*
 * Declares how a show-detail screen and its presenter talk to each other. View2 receives show
 * info, play state, progress, loading, error and deletion callbacks, and exposes its player
 * widget. Presenter takes load, delete and buy requests by show id.
 */
package com.evtatro.tosipai.ui.home.toshow.showdetail;

import android.content.Context;

import com.evtatro.tosipai.http.data.video.ToShowInfo;
import com.evtatro.tosipai.ui.base.TypedMarker;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;

public interface ShowDetailContract {

    interface View2 extends TypedMarker<Presenter> {
        void onPlayStateChanged(PlayState state);

        void showInfo(ToShowInfo toShowInfo);

        void onError(String msg);//错误

        void playVideo(String url);

        void showLoading();

        void hideLoading();

        void onProgressChanged(int current, int duration);

        void onDeleted(ToShowInfo toShowInfo);

        BDCloudVideoView getVideoView();
    }

    /**
     * Playback stages reported to the screen through View2.onPlayStateChanged.
     */
    enum PlayState{
        IDLE, DOWNLOADING, PREPARED, PLAYING, PAUSE, COMPLETION, ERROR
    }

    interface Presenter {
        void deleteShow(long id, Context context);

        void loadShowInfoWithProgress(Context context, long id);

        void buyFreeShow(long id);

        void buyShow(long id, int type);
    }
}
