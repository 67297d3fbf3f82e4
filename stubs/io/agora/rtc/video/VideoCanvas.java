// Stand-in for the Agora video-call SDK's io.agora.rtc.video.VideoCanvas (not served by the registry): the
// view a local or remote video is rendered into, with its render mode and the uid it shows.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
