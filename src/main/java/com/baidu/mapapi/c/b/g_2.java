/*
 * Mutable settings holder with a description, a priority read by aT(), a duration and three float
 * offsets.
 */
package com.baidu.mapapi.c.b;

public class g_2 {
    private String b;
    private int c;
    private int d;
    private float a;
    private float aW;
    private float aS;

    public g_2() {
    }

    public String getDesc() {
        return b;
    }

    public void setDesc(String desc) {
        this.b = desc;
    }

    public int aT() {
        return c;
    }

    public void au(int priority) {
        this.c = priority;
    }

    public int getDuration() {
        return d;
    }

    public void setDuration(int duration) {
        this.d = duration;
    }


    /**
     * The getter and setter pairs here are B/v, C/w and D/x, reading and writing fields a, aW and
     * aS in that order. Match them by field, not by letter.
     */
    public float B() {
        return a;
    }

    public void v(float offset) {
        this.a = offset;
    }

    /**
     * C() returns the value stored by w(), whose parameter is named offsetY.
     */
    public float C() {
        return aW;
    }

    public void w(float offsetY) {
        this.aW = offsetY;
    }

    /**
     * D() returns the value stored by x(), whose parameter is named offsetX.
     */
    public float D() {
        return aS;
    }

    public void x(float offsetX) {
        this.aS = offsetX;
    }
}
