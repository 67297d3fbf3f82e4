// Stand-in for RxCache's (RxJava 2 line) EvictProvider, shortened as io.b.j_2 (not served by the registry):
// when true, every record of the provider is dropped before the call, so the loader runs.
package io.b;

public class j_2 {
    private final boolean evict;

    public j_2(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
