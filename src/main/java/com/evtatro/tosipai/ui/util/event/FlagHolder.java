package com.evtatro.tosipai.ui.util.event;

/**
 * Wraps one public, changeable boolean that is set at construction.
 */
public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
