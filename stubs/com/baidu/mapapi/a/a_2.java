// Stand-in for the Baidu Map SDK's LatLng under its shortened name a_2 (not served by the registry): a point in
// degrees of latitude and longitude.
package com.baidu.mapapi.a;

public class a_2 {
    public final double latitude;
    public final double longitude;

    public a_2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
