// Stand-in for the Baidu location SDK's location listener under its shortened name c_2 (a = onReceiveLocation).
package com.baidu.location;

public interface c_2 {
    void a(BDLocation location);
}
