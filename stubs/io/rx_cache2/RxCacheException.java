// Stand-in for RxCache's (RxJava 2 line) io.rx_cache2.RxCacheException (not served by the registry):
// raised when neither the loader nor the cache can supply a provider's data.
package io.rx_cache2;

public class RxCacheException extends RuntimeException {
    public RxCacheException(String message) {
        super(message);
    }
}
