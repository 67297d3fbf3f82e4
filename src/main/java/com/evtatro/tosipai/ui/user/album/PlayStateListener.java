/*
 * Receives each playback state the album video fragment reports to its host activity.
 */
package com.evtatro.tosipai.ui.user.album;

import com.evtatro.tosipai.ui.home.toshow.showdetail.ShowDetailContract.PlayState;

public interface PlayStateListener {
    void onPlayStateChanged(PlayState state);
}
