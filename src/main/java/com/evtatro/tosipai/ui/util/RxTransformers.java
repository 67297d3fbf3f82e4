/*
 * Provides reusable RxJava 2 transformers for two jobs: moving subscription work onto the IO
 * scheduler with delivery on the Android main thread, and turning an HttpResult envelope into
 * either its payload or a ServerException built from its code and msg. Callers apply them with
 * compose. unwrapFlowableData chains the thread switch with extractData. checkHttpResult,
 * extractData and unwrapSingleData change no schedulers, so callers must add a thread switch
 * themselves if they need one.
 */
package com.evtatro.tosipai.ui.util;

import com.evtatro.tosipai.http.data.responsedata.HttpResult;
import com.evtatro.tosipai.http.exception.ServerException;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {

    /**
     * Observable version: the upstream subscribes on the IO pool and items arrive on the main
     * thread. Each call returns a new transformer instance.
     */
    public static <T> ObservableTransformer<T, T> singleIoMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> flowableIoMain() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The thread switch comes before flatMap, so the success check runs on the main thread. A
     * non-success result becomes an error signal carrying its code and msg, so subscribers get
     * onError instead of an item. The raw HttpResult type means the data is passed through as is,
     * not unwrapped.
     */
    public static FlowableTransformer<HttpResult, HttpResult> flatMapHttpResult() {
        return new FlowableTransformer<HttpResult, HttpResult>() {
            @Override
            public Publisher<HttpResult> apply(Flowable<HttpResult> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<HttpResult, Publisher<HttpResult>>() {
                            @Override
                            public Publisher<HttpResult> apply(HttpResult httpResult) throws Exception {
                                return httpResult.isSuccess() ? Flowable.just(httpResult) : Flowable.error(new ServerException(httpResult.code, httpResult.msg));
                            }
                        });
            }
        };
    }

    /**
     * The explicit <T> witness on extractData is needed because Java cannot infer the generic type
     * inside compose here.
     */
    public static <T> FlowableTransformer<HttpResult<T>, T> unwrapFlowableData() {
        return new FlowableTransformer<HttpResult<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<HttpResult<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RxTransformers.<T>extractData());
            }
        };
    }

    /**
     * Both subscription and delivery stay on the IO pool, for chains whose results should not
     * reach the main thread.
     */
    public static <T> FlowableTransformer<T, T> ioSchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    /**
     * RxJava 2 does not allow null items, so a successful result with null data maps to an empty
     * Flowable. Example: a success with data == null completes with no onNext, so onNext-based
     * handlers never run. A failure maps to a ServerException.
     */
    public static <T> FlowableTransformer<HttpResult<T>, T> extractData() {
        return new FlowableTransformer<HttpResult<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<HttpResult<T>> upstream) {
                return upstream.flatMap(new Function<HttpResult<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(HttpResult<T> httpResult) throws Exception {
                        return httpResult.isSuccess() ? (httpResult.data != null ? Flowable.just(httpResult.data) : Flowable.<T>empty()) : Flowable.<T>error(new ServerException(httpResult.code, httpResult.msg));
                    }
                });
            }
        };
    }

    /**
     * Same success check as flatMapHttpResult, but it keeps the generic type and leaves the
     * schedulers alone.
     */
    public static <T> FlowableTransformer<HttpResult<T>, HttpResult<T>> checkHttpResult() {
        return new FlowableTransformer<HttpResult<T>, HttpResult<T>>() {
            @Override
            public Publisher<HttpResult<T>> apply(Flowable<HttpResult<T>> upstream) {
                return upstream.flatMap(new Function<HttpResult<T>, Publisher<HttpResult<T>>>() {
                    @Override
                    public Publisher<HttpResult<T>> apply(HttpResult<T> httpResult) throws Exception {
                        return httpResult.isSuccess() ? Flowable.just(httpResult) : Flowable.<HttpResult<T>>error(new ServerException(httpResult.code, httpResult.msg));
                    }
                });
            }
        };
    }

    /**
     * Observable counterpart of extractData: success with data emits it, success with null data
     * completes empty, and failure signals a ServerException.
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> unwrapSingleData() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                return upstream.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HttpResult<T> tHttpResult) throws Exception {
                        return tHttpResult.isSuccess() ? (tHttpResult.data != null ? Observable.just(tHttpResult.data) : Observable.<T>empty()) : Observable.<T>error(new ServerException(tHttpResult.code, tHttpResult.msg));
                    }
                });
            }
        };
    }
}
