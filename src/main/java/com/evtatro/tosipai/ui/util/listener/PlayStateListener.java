/*
 * Three callbacks with no arguments, named for start, stop and error events.
 */
package com.evtatro.tosipai.ui.util.listener;

public interface PlayStateListener {

    void onStart();

    void onStop();

    void onError();
}
