// Stand-in for the Agora video-call SDK's io.agora.rtc.video.VideoCanvas (not served by the registry): the
// view a local or remote video is rendered into and the uid it shows (views show nothing here, so the view and
// its render mode are not kept).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.uid = uid;
    }
}
