// Stand-in for Umeng share's QueuedWork under its shortened name a_2 (g = runInMain): runs a task on the main thread.
package com.umeng.socialize.c;

import android.os.Handler;
import android.os.Looper;

public class a_2 {
    public static void g(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
