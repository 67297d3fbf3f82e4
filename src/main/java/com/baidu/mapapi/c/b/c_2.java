/*
 * Generic mutable holder for a list of e_2 subtypes, with start and end d_2 points, a title, a
 * duration and an int read by aT(). Subclasses fix T, as c.d.a_2 and c.d.c_2 do. Each getter
 * returns what its matching setter stored, and gives null or zero until that setter runs.
 */
package com.baidu.mapapi.c.b;

import java.util.List;

public class c_2<T extends e_2> {
    private int f;
    /**
     * Written by au() and read by aT(); the setter names its parameter length.
     */
    private int e;
    private List<T> d;
    private String c;
    private d_2 a;
    private d_2 b;

    public d_2 a() {
        return a;
    }

    public void a(d_2 start) {
        this.a = start;
    }

    public int aT() {
        return e;
    }

    public void au(int length) {
        this.e = length;
    }

    public d_2 b() {
        return b;
    }

    public void b(d_2 end) {
        this.b = end;
    }

    public int getDuration() {
        return f;
    }

    public String getTitle() {
        return c;
    }

    public void j(List<T> points) {
        this.d = points;
    }

    public List<T> q() {
        return d;
    }

    public void setDuration(int duration) {
        this.f = duration;
    }

    public void setTitle(String title) {
        this.c = title;
    }
}
