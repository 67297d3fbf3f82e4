/*
 * Pairs a position with a total count, both set at construction.
 */
package com.evtatro.tosipai.ui.home.toshow.event;

public class PositionInfo {
    public int pos;
    public int total;

    public PositionInfo(int pos, int total) {
        this.pos = pos;
        this.total = total;
    }
}
