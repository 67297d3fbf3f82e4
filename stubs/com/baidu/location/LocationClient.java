// Stand-in for the Baidu location SDK's LocationClient (not served by the registry): a device that reports the location given by the system properties tosipai.latitude/longitude/city/province/cityCode (default Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<Object> listeners = new ArrayList<Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(currentLocation());
            if (started && option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** registerLocationListener under its shortened name. */
    public void b(c_2 listener) {
        listeners.add(listener);
    }

    /** requestLocation under its shortened name: one more fix soon, when started. */
    public int av() {
        if (!started) {
            return 6;
        }
        handler.removeCallbacks(fix);
        handler.post(fix);
        return 0;
    }

    /** Starts locating: the first fix arrives on the main thread. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation currentLocation() {
        // Unlike the SDK client, which measures where the device is, each fix here is the same
        // point until those properties change, so moving the device or waiting for a better fix
        // changes nothing.
        double latitude = Double.parseDouble(System.getProperty("tosipai.latitude", "39.9"));
        double longitude = Double.parseDouble(System.getProperty("tosipai.longitude", "116.4"));
        if (!option.needAddress) {
            return new BDLocation(latitude, longitude, null, null, null);
        }
        return new BDLocation(latitude, longitude,
                System.getProperty("tosipai.city", "北京"),
                System.getProperty("tosipai.province", "北京"),
                System.getProperty("tosipai.cityCode", "131"));
    }

    private void deliver(BDLocation location) {
        for (Object listener : new ArrayList<Object>(listeners)) {
            if (listener instanceof BDLocationListener) {
                ((BDLocationListener) listener).onReceiveLocation(location);
            } else {
                ((c_2) listener).a(location);
            }
        }
    }
}
