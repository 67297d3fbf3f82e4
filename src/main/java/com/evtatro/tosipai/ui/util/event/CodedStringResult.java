/*
 * A Result for String data; each constructor simply passes its code and data on to Result.
 */
package com.evtatro.tosipai.ui.util.event;

public class CodedStringResult extends Result<String> {

    public CodedStringResult() {
    }

    public CodedStringResult(int code) {
        super(code);
    }

    public CodedStringResult(int code, String data) {
        super(code, data);
    }
}
