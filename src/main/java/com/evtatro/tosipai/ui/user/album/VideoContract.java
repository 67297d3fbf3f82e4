/*
 * The contract between the album video fragment and its presenter. The presenter controls playback
 * and downloads, and the view gets state, progress and error callbacks and supplies the player
 * widget.
 */
package com.evtatro.tosipai.ui.user.album;

import com.evtatro.tosipai.ui.base.Playable;
import com.evtatro.tosipai.ui.base.TypedMarker;
import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailContract.PlayState;
import com.evtatro.tosipai.widget.bdplayer.BDCloudVideoView;

public interface VideoContract {

    interface VideoView2 extends TypedMarker<VideoPresenter> {

        void onDownloadComplete();

        void onError(String string);

        /**
         * Each argument is a percentage. Zero means "leave that bar unchanged" in the fragment's
         * handler.
         */
        void updateProgress(int secondryProgress, int progress);

        void setPlayState(PlayState state);

        BDCloudVideoView getVideoView();


    }

    interface VideoPresenter extends Playable {

        void play(String url);

        void download(String url);

        void pause2();

        void resume();

        void autoPlayIfWifi();


    }
}
