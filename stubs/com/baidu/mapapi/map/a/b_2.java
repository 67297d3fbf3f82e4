// Stand-in for the Baidu Map SDK's MKOLUpdateElement under its shortened name b_2 (not served by the registry): an
// offline city map's download state. pN = city id, is = city name, k = centre, level, pY = ratio, pZ = server size,
// size = downloaded size, status, dX = update available.
package com.baidu.mapapi.map.a;

public class b_2 {
    public int pN;
    public String is;
    public com.baidu.mapapi.a.a_2 k;
    public int level;
    public int pY;
    public int pZ;
    public int size;
    public int status;
    public boolean dX;
}
