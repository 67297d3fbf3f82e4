package com.evtatro.tosipai.ui.util.transform;

import android.content.Context;

/**
 * The same centre crop with rounded corners as {@link com.evtatro.tosipai.ui.util.image.ChatImageLoader}.
 */
public class ChatImageLoader extends com.evtatro.tosipai.ui.util.image.ChatImageLoader {
    public ChatImageLoader(Context context, int radius) {
        super(context, radius);
    }
}
