/*
 * Unchecked wrapper for a failed upload, with the failure as its cause.
 */
package com.evtatro.tosipai.http.exception;

/**
 * 上传文件到 BOS 失败
 */
public class UploadException extends RuntimeException {
    public UploadException(Throwable cause, int code) {
        super(cause);
    }
}
