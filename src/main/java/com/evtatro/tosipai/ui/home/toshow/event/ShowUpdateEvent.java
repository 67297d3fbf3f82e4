/*
 * Carries an int code and, optionally, a ToShowInfo; the one-argument constructor leaves info
 * null.
 */
package com.evtatro.tosipai.ui.home.toshow.event;

import com.evtatro.tosipai.http.data.video.ToShowInfo;

public class ShowUpdateEvent {
    public int code;
    public ToShowInfo info;

    public ShowUpdateEvent(int code) {
        this.code = code;
    }

    public ShowUpdateEvent(int code, ToShowInfo info) {
        this.code = code;
        this.info = info;
    }
}
