// Stand-in for RxCache's (RxJava 2 line) DynamicKey, shortened as io.b.d_2 (not served by the registry):
// a key that splits one provider's cache into separate records.
package io.b;

public class d_2 {
    private final Object key;

    public d_2(Object key) {
        this.key = key;
    }

    public Object getDynamicKey() {
        return key;
    }
}
