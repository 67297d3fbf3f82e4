// Stand-in for the duanqu/Aliyun SDK's NativeAudio (not served by the registry; the native audio mixer is not here):
// hands out a sound id per instance and counts the PCM samples it is given for each id.
package com.duanqu.qupai.audio;

import java.util.HashMap;
import java.util.Map;

public class NativeAudio {
    private static int nextSoundId = 1;

    private final int soundId;
    private final Map<Integer, Long> samples = new HashMap<Integer, Long>();

    public NativeAudio() {
        synchronized (NativeAudio.class) {
            soundId = nextSoundId++;
        }
    }

    public int getSoundId() {
        return soundId;
    }

    /** Takes byteCount bytes (sampleCount samples) of PCM for soundId, stamped timestampUs. */
    public synchronized void addSound(int soundId, int byteCount, int sampleCount, byte[] buf, long timestampUs) {
        if (byteCount < 0 || byteCount > buf.length) {
            throw new IllegalArgumentException("byteCount " + byteCount);
        }
        Long total = samples.get(soundId);
        samples.put(soundId, (total == null ? 0L : total) + sampleCount);
    }
}
