// Stand-in for RxCache's (RxJava 2 line) Reply, shortened as io.b.q (not served by the registry):
// the data a provider returns when its return type asks for the wrapper.
package io.b;

public class q<T> {
    private final T data;

    public q(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
