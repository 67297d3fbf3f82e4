/*
 * Specialises c_2 with nested a_2 elements, each holding start and end d_2 points, three strings,
 * a direction and the point string f_4. a_2.r() builds the inherited J from f_4 through
 * com.baidu.mapapi.a.c_2.b on the first call and returns the stored list on later calls.
 */
package com.baidu.mapapi.c.d;

import com.baidu.mapapi.c.b.d_2;
import com.baidu.mapapi.c.b.e_2;

import java.util.List;

public class c_2 extends com.baidu.mapapi.c.b.c_2<c_2.a_2> {

    c_2() {
    }

    public static class a_2 extends e_2 {

        private d_2 e;
        private d_2 f;
        private String g;
        private String h;
        private String i;
        private int c;
        /**
         * 编码后的点串，首次获取点集合时解码
         */
        private String f_4;

        public String bD() {
            return h;
        }

        public String bE() {
            return i;
        }

        public String bF() {
            return g;
        }

        public d_2 c() {
            return e;
        }

        public d_2 d() {
            return f;
        }

        public int getDirection() {
            return c;
        }

        @Override
        public List<com.baidu.mapapi.a.a_2> r() {
            // If k() set J beforehand, that list is returned and f_4 is never read. If the
            // conversion yields null, it runs again on the next call.
            if (J == null) {
                J = com.baidu.mapapi.a.c_2.b(f_4);

            }
            return J;
        }

    }

    /**
     * This override only narrows the element type to a_2; it returns super.q() unchanged.
     */
    @Override
    public List<a_2> q() {
        return super.q();
    }
}
