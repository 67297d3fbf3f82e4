// Stand-in for the Baidu location SDK's BDLocationListener (not served by the registry): receives location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
