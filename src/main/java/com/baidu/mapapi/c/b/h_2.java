/*
 * Mutable holder for a text, a title and three ints that the setters name width, height and
 * padding.
 */
package com.baidu.mapapi.c.b;

public class h_2 {
    private String a;
    private String c;
    private int b;
    private int d;
    private int e;

    /**
     * aU, aV and aW read the values stored by av, aw and ax, in that order.
     */
    public int aU() {
        return b;
    }

    public int aV() {
        return d;
    }

    public int aW() {
        return e;
    }

    public void ad(String text) {
        this.a = text;
    }

    public void av(int width) {
        this.b = width;
    }

    public void aw(int height) {
        this.d = height;
    }

    public void ax(int padding) {
        this.e = padding;
    }

    /**
     * bB() returns the text stored by ad(); the title is a separate field, set by setTitle().
     */
    public String bB() {
        return a;
    }

    public String getTitle() {
        return c;
    }

    public void setTitle(String title) {
        this.c = title;
    }
}
