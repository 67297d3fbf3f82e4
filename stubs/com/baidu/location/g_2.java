// Stand-in for the Baidu location SDK's LocationClient under its shortened name g_2 (a = setLocOption, b = registerLocationListener).
package com.baidu.location;

import android.content.Context;

public class g_2 extends LocationClient {
    public g_2(Context context) {
        super(context);
    }

    public void a(i_2 option) {
        setLocOption(option);
    }
}
