// Stand-in for the emojicon library's EmojiconEditText (com.rockerhieu.emojicon, not served by the registry):
// the chat input box; emoji are plain Unicode text here, shown by the platform's own font.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
