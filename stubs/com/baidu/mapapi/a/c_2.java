// Stand-in for the Baidu Map SDK's CoordUtil under its shortened name c_2 (not served by the registry; the SDK's own
// encodings are not here): a(GeoPoint) turns spherical-Mercator metres into degrees; b(String) decodes a point string
// written as "x,y;x,y;..." in Mercator metres. A null or empty string gives null.
package com.baidu.mapapi.a;

import com.baidu.platform.comapi.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static final double EARTH_RADIUS = 6378137.0;

    public static a_2 a(b_2 point) {
        return mercatorToLatLng(point.b(), point.a());
    }

    public static List<a_2> b(String encoded) {
        if (encoded == null || encoded.trim().length() == 0) {
            return null;
        }
        List<a_2> points = new ArrayList<a_2>();
        for (String pair : encoded.split(";")) {
            if (pair.trim().length() == 0) {
                continue;
            }
            String[] xy = pair.split(",");
            if (xy.length != 2) {
                throw new IllegalArgumentException("not an x,y pair: " + pair);
            }
            points.add(mercatorToLatLng(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())));
        }
        return points;
    }

    private static a_2 mercatorToLatLng(double x, double y) {
        double longitude = Math.toDegrees(x / EARTH_RADIUS);
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new a_2(latitude, longitude);
    }
}
