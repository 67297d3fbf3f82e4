// Stand-in for the Baidu Map SDK's native offline-map search record under its shortened name t (not served by the
// registry): a = city id, b = city name, c = data size in bytes, d = city type (1 = a province holding cities),
// i() = the cities it holds (null when none).
package com.baidu.platform.comapi.map;

import java.util.ArrayList;

public class t {
    public int a;
    public String b;
    public int c;
    public int d;
    private ArrayList<t> children;

    public ArrayList<t> i() {
        return children;
    }

    public void add(t child) {
        if (children == null) {
            children = new ArrayList<t>();
        }
        children.add(child);
    }
}
