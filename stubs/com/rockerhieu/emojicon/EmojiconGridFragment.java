// Stand-in for the emojicon library's EmojiconGridFragment (com.rockerhieu.emojicon, not served by the registry):
// only its click interface, under the shortened names its callers use (a_2 with a(emojicon, text)), through which
// the first commit's SelfEmojinFragment hands a tapped emoji's text to the host.
package com.rockerhieu.emojicon;

public class EmojiconGridFragment {

    /** OnEmojiconClickedListener. */
    public interface a_2 {
        void a(com.rockerhieu.emojicon.a.a_2 emojicon, String text);
    }
}
