// Stand-in for Boxing's IBoxingCallback under its shortened name a_2 (b = onFail): result of loading a raw image.
package com.bilibili.boxing.a;

public interface a_2 {
    void onSuccess();

    void b(Throwable t);
}
