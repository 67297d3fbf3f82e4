// Stand-in for RxCache's (RxJava 2 line) EvictDynamicKey, shortened as io.b.h_2 (not served by the registry):
// when true, the records of the call's dynamic key (all its groups) are dropped before the call.
package io.b;

public class h_2 extends j_2 {
    public h_2(boolean evict) {
        super(evict);
    }
}
