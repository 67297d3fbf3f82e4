// Stand-in for the Agora video-call SDK's io.agora.propeller.preprocessing.VideoPreProcessing (not served by
// the registry): the switch that hands captured frames to a pre-processor (the FaceUnity beauty filter) before
// they are sent. The stand-in engine sends no frames, so the switch changes nothing.
package io.agora.propeller.preprocessing;

public class VideoPreProcessing {
    public void enablePreProcessing(boolean enable) {
    }
}
