// Stand-in for the Baidu Map SDK's PoiInfo under its shortened name b_2 (not served by the registry): one place of a
// place search; nothing of it is read here.
package com.baidu.mapapi.c.b;

public class b_2 {
}
