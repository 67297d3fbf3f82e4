/*
 * Unchecked counterpart of NoDataException that holds the server code and message. getMsg returns
 * the text passed on as the exception message.
 */
package com.evtatro.tosipai.http.exception;

/**
 * 服务端返回 code 不为 1 时由 RxTransformers 抛出
 */
public class ServerException extends RuntimeException {
    private final int code;
    private final String msg;

    public ServerException(int code, String msg) {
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
