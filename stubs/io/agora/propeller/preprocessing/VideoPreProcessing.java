// Stand-in for the Agora video-call SDK's io.agora.propeller.preprocessing.VideoPreProcessing (not served by
// the registry): the switch that hands captured frames to a pre-processor (the FaceUnity beauty filter) before
// they are sent. The stand-in engine sends no frames; the switch is kept for the process.
package io.agora.propeller.preprocessing;

public class VideoPreProcessing {
    private static volatile boolean enabled;

    public void enablePreProcessing(boolean enable) {
        enabled = enable;
    }
}
