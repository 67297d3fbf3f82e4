// Stand-in for the Baidu Map SDK's SearchResult under its shortened name f_2 (not served by the registry): the base
// type of the search results; nothing of it is read here.
package com.baidu.mapapi.c.b;

public class f_2 {
}
