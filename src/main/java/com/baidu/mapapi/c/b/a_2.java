/*
 * Plain holder that pairs an int field qd with a city name.
 */
package com.baidu.mapapi.c.b;

public class a_2 {
    public int qd;
    /**
     * 城市名称
     */
    public String city;
}
