package com.evtatro.tosipai.http.exception;

/**
 * 上传文件到 BOS 失败
 */
public class UploadException extends RuntimeException {
    private final int code;

    public UploadException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
