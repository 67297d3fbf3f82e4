// Stand-in for the Agora video-call SDK's io.agora.rtc.IRtcEngineEventHandler (not served by the registry):
// the callbacks of the stand-in media engine (RtcEngine). Each does nothing unless overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Figures of the time in a channel, as reported when leaving it. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        /** Users in the channel, this one included. */
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }
}
