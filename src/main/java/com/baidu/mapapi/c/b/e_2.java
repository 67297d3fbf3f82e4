/*
 * Base element type for c_2's list, holding an index, a duration and a list of
 * com.baidu.mapapi.a.a_2 values. J is protected so that subclasses can override r() and fill J
 * themselves, as c.d.c_2.a_2 does.
 */
package com.baidu.mapapi.c.b;

import java.util.List;

public class e_2 {
    int b;
    protected List<com.baidu.mapapi.a.a_2> J;

    int a;

    public int aT() {
        return a;
    }

    public void au(int index) {
        this.a = index;
    }

    public int getDuration() {
        return b;
    }

    public void k(List<com.baidu.mapapi.a.a_2> pts) {
        J = pts;
    }

    public List<com.baidu.mapapi.a.a_2> r() {
        return J;
    }

    public void setDuration(int duration) {
        this.b = duration;
    }
}
