// Stand-in for the Baidu Map SDK's native offline-map update record under its shortened name w (not served by the
// registry): a = city id, b = city name, c = centre point (a() = x, b() = y, Mercator metres), e = zoom level,
// h = server size in bytes, i = downloaded ratio (0-100), j = update available, l = status.
package com.baidu.platform.comapi.map;

public class w {
    public int a;
    public String b;
    public Point c;
    public int e;
    public int h;
    public int i;
    public boolean j;
    public int l;

    public static class Point {
        private final double x;
        private final double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double a() {
            return x;
        }

        public double b() {
            return y;
        }
    }
}
