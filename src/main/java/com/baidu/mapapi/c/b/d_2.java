/*
 * Holds a title, a description and a location of type com.baidu.mapapi.a.a_2. Both static a()
 * factories create a new instance and set its location, and the two-argument one also sets its
 * title.
 */
package com.baidu.mapapi.c.b;

public class d_2 {
    private String a;
    private String c;

    private com.baidu.mapapi.a.a_2 h;

    public static d_2 a(com.baidu.mapapi.a.a_2 location) {
        d_2 d = new d_2();
        d.f(location);
        return d;
    }

    public static d_2 a(String title, com.baidu.mapapi.a.a_2 location) {
        d_2 d = new d_2();
        d.setTitle(title);
        d.f(location);
        return d;
    }

    public void ad(String description) {
        this.c = description;
    }

    /**
     * bB() returns the description stored by ad(), not the title.
     */
    public String bB() {
        return c;
    }

    public com.baidu.mapapi.a.a_2 f() {
        return h;
    }

    public void f(com.baidu.mapapi.a.a_2 location) {
        this.h = location;
    }

    public String getTitle() {
        return a;
    }

    public void setTitle(String title) {
        this.a = title;
    }

}
