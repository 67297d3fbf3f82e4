/*
 * Declares a start and stop pair for objects that can be switched on and off.
 */
package com.evtatro.tosipai.ui.base;

public interface Playable {
    void start();
    void stop();
}
