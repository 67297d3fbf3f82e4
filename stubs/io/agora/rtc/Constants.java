// Stand-in for the Agora video-call SDK's io.agora.rtc.Constants (not served by the registry): the channel
// profile the app sets.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
