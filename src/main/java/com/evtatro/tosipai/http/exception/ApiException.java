/*
 * Wraps a failure with a numeric code and optional display text. When the display text is not set,
 * the exception's own message is used instead.
 */
package com.evtatro.tosipai.http.exception;

import android.text.TextUtils;

public class ApiException extends Exception {

    private int code;
    //展示的错误信息
    private String displayMessage;
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ApiException(RuntimeException e, int code) {
        super(e);
        this.code = code;
    }

    //接口异常的时候返回的错误信息
    public void setDisplayMessage(String msg) {
        this.displayMessage = msg;
    }

    /**
     * Null or empty display text falls back to getLocalizedMessage, which is normally the wrapped
     * cause's toString.
     */
    public String getDisplayMessage() {
        return TextUtils.isEmpty(displayMessage)?
                getLocalizedMessage():displayMessage;
    }

    public int getCode(){
        return code;
    }
}
