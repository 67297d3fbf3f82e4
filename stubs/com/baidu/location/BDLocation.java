// Stand-in for the Baidu location SDK's BDLocation (not served by the registry): one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String province;
    private final String cityCode;

    BDLocation(double latitude, double longitude, String city, String province, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** getCity under its shortened name (null when the option did not ask for the address). */
    public String ae() {
        return city;
    }

    /** getProvince under its shortened name. */
    public String ad() {
        return province;
    }

    /** getCityCode under its shortened name. */
    public String af() {
        return cityCode;
    }
}
