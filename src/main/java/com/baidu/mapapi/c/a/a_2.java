/*
 * Read-only result object that extends f_2 and exposes two dates, three strings, a flag and two
 * lists through getters. It has no setters. The package-private constructor means only code in
 * com.baidu.mapapi.c.a can create it.
 */
package com.baidu.mapapi.c.a;

import com.baidu.mapapi.c.b.d_2;
import com.baidu.mapapi.c.b.e_2;
import com.baidu.mapapi.c.b.f_2;

import java.util.Date;
import java.util.List;

public class a_2 extends f_2 {
    private Date a;
    private Date c;
    private String f;
    private String b = null;
    private String a_4 = null;
    private boolean c_5;

    /**
     * o() and p() can return null, because these lists start as null and no method here assigns
     * them.
     */
    private List<a_3> g = null;
    private List<b_2> h = null;

    a_2() {
    }

    public Date a() {
        return a;
    }

    public Date b() {
        return c;
    }

    public String bA() {
        return b;
    }

    public String bz() {
        return a_4;
    }

    public boolean bw() {
        return c_5;
    }

    public String bB() {
        return f;
    }

    public List<a_3> o() {
        return g;
    }

    public List<b_2> p() {
        return h;
    }

    /**
     * b_2 and a_3 add nothing to e_2 and d_2; they only give the two lists their own element
     * types.
     */
    public static class b_2 extends e_2 {
    }

    public static class a_3 extends d_2 {
    }
}
