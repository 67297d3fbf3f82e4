/*
 * Converts the platform types w and t into com.baidu.mapapi.map.a.b_2 and a_2 objects. It copies
 * fields one to one and derives a size. Both overloads return null for null input, and the t
 * overload recurses through the children returned by i().
 */
package com.baidu.mapapi.d;

import com.baidu.platform.comapi.map.t;
import com.baidu.platform.comapi.map.w;

import java.util.ArrayList;

/**
 * 数据类型转换
 */
public class d_2 {
    public static com.baidu.mapapi.map.a.b_2 a(w info) {
        if (info == null) {
            return null;
        }
        com.baidu.mapapi.map.a.b_2 mapRouteInfo = new com.baidu.mapapi.map.a.b_2();
        mapRouteInfo.pN = info.a;
        mapRouteInfo.is = info.b;
        // k is assigned only when info.c is present. The pair is passed as info.c.b() followed by
        // info.c.a().
        if (info.c != null) {
            mapRouteInfo.k = com.baidu.mapapi.a.c_2.a(new com.baidu.platform.comapi.a.b_2(info.c.b(), info.c.a()));
        }
        mapRouteInfo.level = info.e;
        mapRouteInfo.pY = info.i;
        mapRouteInfo.pZ = info.h;
        // When i is 100 the size is h itself. Otherwise h is first divided by 100 in integer
        // arithmetic and then multiplied by i, so h = 250 and i = 40 give 2 * 40 = 80.
        if (info.i == 100) {
            mapRouteInfo.size = info.h;
        } else {
            mapRouteInfo.size = (info.h / 100) * info.i;
        }
        mapRouteInfo.status = info.l;
        mapRouteInfo.dX = info.j;
        return mapRouteInfo;
    }

    public static com.baidu.mapapi.map.a.a_2 a(t routeStep) {
        if (routeStep == null) {
            return null;
        }
        com.baidu.mapapi.map.a.a_2 mapRouteStep = new com.baidu.mapapi.map.a.a_2();
        mapRouteStep.pN = routeStep.a;
        mapRouteStep.is = routeStep.b;
        mapRouteStep.pO = routeStep.d;
        // length adds up the raw c of each direct child, not the size computed for that child.
        int length = 0;
        if (routeStep.i() != null) {
            ArrayList<com.baidu.mapapi.map.a.a_2> children = new ArrayList<>();
            // Each child is converted recursively, so nested steps keep their tree shape in K. K
            // stays unset when i() is null or empty, and the same list object is assigned again on
            // each iteration.
            for (t nativeRouteStep : routeStep.i()) {
                children.add(a(nativeRouteStep));
                length += nativeRouteStep.c;
                mapRouteStep.K = children;
            }
        }
        // pO 为 1 时大小取各子项大小之和
        if (mapRouteStep.pO == 1) {
            // Children with c of 30 and 70 give 100; with no children the size is 0.
            mapRouteStep.size = length;
        } else {
            mapRouteStep.size = routeStep.c;
        }
        return mapRouteStep;
    }

}
