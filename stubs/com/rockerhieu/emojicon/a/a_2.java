// Stand-in for the emojicon library's Emojicon model (com.rockerhieu.emojicon, not served by the registry),
// under the shortened name its callers use: one emoji as the text it inserts.
package com.rockerhieu.emojicon.a;

import java.io.Serializable;

public class a_2 implements Serializable {
    private final String emoji;

    public a_2(String emoji) {
        this.emoji = emoji == null ? "" : emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
