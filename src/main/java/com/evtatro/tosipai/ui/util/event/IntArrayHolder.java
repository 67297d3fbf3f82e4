/*
 * Holds a public int array; the constructor stores the caller's array itself, not a copy.
 */
package com.evtatro.tosipai.ui.util.event;

public class IntArrayHolder {

    public int[] values;

    public IntArrayHolder(int[] array) {
        values = array;
    }
}
