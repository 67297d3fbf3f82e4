/*
 * Counts how many times each key was added on top of a HashMap: add starts a new key at 1 and
 * increments after that, and getCount reads a missing key as 0.
 */
package com.evtatro.tosipai.util.palette;

import java.util.HashMap;
import java.util.Iterator;

public class ColorCounter<K> extends HashMap<K, Integer> {
    public int getCount(K key) {
        return get(key) == null ? 0 : (Integer) get(key);
    }

    public void add(K key) {
        if (get(key) == null) {
            put(key, 1);
        } else {
            put(key, 1 + get(key));
        }
    }

    public Iterator<K> iterator() {
        return keySet().iterator();
    }
}
