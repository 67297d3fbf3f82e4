// Stand-in for the Baidu location SDK's LocationClientOption under its shortened name i_2 (a = setLocationMode, a_2 = LocationMode).
package com.baidu.location;

public class i_2 extends LocationClientOption {
    public enum a_2 { Battery_Saving }

    public void a(a_2 mode) {
    }
}
