/*
 * A String Result whose only constructor takes just a code; it has two public constants holding
 * 110 and 111.
 */
package com.evtatro.tosipai.ui.util.event;

public class StatusResult extends Result<String> {
    public static final int STATUS_ONE = 110;
    public static final int STATUS_TWO = 111;

    public StatusResult(int code) {
        super(code);
    }
}
