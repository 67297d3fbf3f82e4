// Stand-in for RxCache's (RxJava 2 line) EvictDynamicKeyGroup, shortened as io.b.i_2 (not served by the registry):
// when true, only the record of the call's dynamic key and group is dropped before the call.
package io.b;

public class i_2 extends h_2 {
    public i_2(boolean evict) {
        super(evict);
    }
}
