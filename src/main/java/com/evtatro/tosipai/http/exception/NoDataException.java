/*
 * Checked IOException that carries the server's code and message, so it can be thrown from a
 * converter. getMsg returns the same text as getMessage.
 */
package com.evtatro.tosipai.http.exception;

import java.io.IOException;

/**
 * 服务端返回 code 不为 1 时由数据转换器抛出
 */
public class NoDataException extends IOException {
    private final int code;
    private final String msg;

    public NoDataException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
