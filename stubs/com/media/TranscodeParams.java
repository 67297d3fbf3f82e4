// Stand-in for the Aliyun SDK's TranscodeParams (not served by the registry): the parameter keys and codec ids a
// transcode job is given.
package com.media;

public class TranscodeParams {
    public enum ParamKey {
        VideoCodecIdKey("video_codec_id"),
        AudioCodecIdKey("audio_codec_id");

        private final String key;

        ParamKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum VideoCodec {
        AlivcH264Codec(1);

        private final int value;

        VideoCodec(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioCodec {
        HardwareAAC(1);

        private final int value;

        AudioCodec(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
