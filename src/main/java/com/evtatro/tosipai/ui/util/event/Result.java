/*
 * A generic result made of an int code and typed data; code defaults to 1 and data to null unless
 * a constructor sets them.
 */
package com.evtatro.tosipai.ui.util.event;

public class Result<T> {
    public int code = 1;
    public T data;

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
