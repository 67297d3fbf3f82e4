// Stand-in for the Baidu Map SDK's MKOLSearchRecord under its shortened name a_2 (not served by the registry): an
// offline city map on offer. pN = city id, is = city name, pO = city type, K = the cities it holds, size in bytes.
package com.baidu.mapapi.map.a;

import java.util.ArrayList;

public class a_2 {
    public int pN;
    public String is;
    public int pO;
    public ArrayList<a_2> K;
    public int size;
}
