/*
 * Read-only result object that extends f_2 with four ints starting at 0 and two lists, one of
 * c.b.b_2 and one of c.b.a_2 city entries. There is no setter, and the package-private constructor
 * keeps construction inside com.baidu.mapapi.c.c.
 */
package com.baidu.mapapi.c.c;

import com.baidu.mapapi.c.b.b_2;
import com.baidu.mapapi.c.b.f_2;

import java.util.List;

public class a_2 extends f_2 {
    private int a = 0;
    private int b = 0;
    private int c = 0;
    private int d = 0;
    /**
     * These lists have no initializer, so s() and t() return null until something assigns them.
     */
    private List<b_2> v;
    private List<com.baidu.mapapi.c.b.a_2> H;

    a_2() {
    }

    public int aX() {
        return a;
    }

    public int aY() {
        return b;
    }

    public int aZ() {
        return c;
    }

    public int ba() {
        return d;
    }

    public List<b_2> s() {
        return v;
    }

    public List<com.baidu.mapapi.c.b.a_2> t() {
        return H;
    }
}
