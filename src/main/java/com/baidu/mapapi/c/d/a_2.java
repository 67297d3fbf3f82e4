/*
 * Specialises c_2 with nested a_3 elements and adds a flag and a list of d_2 points. Each a_3
 * carries start and end d_2 points, three strings, two ints and an int array. a_3 overrides r() to
 * return its own list c_5 instead of the inherited J, so a list passed to e_2.k() never comes back
 * from a_3.r().
 */
package com.baidu.mapapi.c.d;

import com.baidu.mapapi.c.b.d_2;
import com.baidu.mapapi.c.b.e_2;

import java.util.List;

public class a_2 extends com.baidu.mapapi.c.b.c_2<a_2.a_3> {
    private boolean a;
    private List<d_2> b;

    a_2() {
    }

    @Deprecated
    public boolean bx() {
        return a;
    }

    public List<d_2> r() {
        return b;
    }

    public static class a_3 extends e_2 {
        private d_2 c;
        private d_2 d;
        private String h;
        private int k;
        private String i;
        private int e;
        private String j;
        int[] d_5;

        /**
         * The field c_5 and the method c_5() share a name. The method returns the int array d_5,
         * while r() returns this list.
         */
        List<com.baidu.mapapi.a.a_2> c_5;

        public String bC() {
            return h;
        }

        public String bD() {
            return i;
        }

        public String bE() {
            return j;
        }

        public int bb() {
            return k;
        }

        public d_2 c() {
            return c;
        }

        public int[] c_5() {
            return d_5;
        }

        public d_2 d() {
            return d;
        }

        public int getDirection() {
            return e;
        }

        @Override
        public List<com.baidu.mapapi.a.a_2> r() {
            return c_5;
        }

    }
}
