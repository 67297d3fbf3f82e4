/*
 * A Result with String data plus a public boolean flag that defaults to false; the boolean-only
 * constructor sets just the flag, so code stays at Result's default of 1.
 */
package com.evtatro.tosipai.ui.util.event;

public class FlaggedResult extends Result<String> {

    public static final int CODE_TWO = 2;
    public static final int CODE_SIX = 6;

    public boolean flag = false;

    public FlaggedResult() {
    }

    public FlaggedResult(int code, String data) {
        super(code, data);
    }

    public FlaggedResult(boolean flag) {
        this.flag = flag;
    }
}
