/*
 * Base subscriber that sends each item to onSuccess and converts each error, through
 * ExceptionEngine, into onHasError with a code and display text. Completion does nothing, so
 * callers see only these two callbacks.
 */
package com.evtatro.tosipai.http.subscribe;

import com.evtatro.tosipai.http.exception.ApiException;
import com.evtatro.tosipai.http.exception.ExceptionEngine;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 网络请求的订阅者：成功回调 onSuccess，出错时经 ExceptionEngine 转成错误码和提示回调 onHasError
 */
public abstract class HttpResSubscriber<T> extends ResourceSubscriber<T> {

    /**
     * A subclass that overrides onNext must call super, or onSuccess will not run.
     */
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiException ex = ExceptionEngine.handleException(e);
        onHasError(ex.getCode(), ex.getDisplayMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onHasError(int code, String msg);
}
