// Stand-in for the Baidu Map SDK's GeoPoint under its shortened name b_2 (not served by the registry): a point in
// Mercator metres, made as (y, x); a() = y (north), b() = x (east).
package com.baidu.platform.comapi.a;

public class b_2 {
    private final double y;
    private final double x;

    public b_2(double y, double x) {
        this.y = y;
        this.x = x;
    }

    public double a() {
        return y;
    }

    public double b() {
        return x;
    }
}
