// Stand-in for RxCache's (RxJava 2 line) DynamicKeyGroup, shortened as io.b.e_2 (not served by the registry):
// a dynamic key plus a group inside it (e.g. a list name and a page).
package io.b;

public class e_2 {
    private final Object key;
    private final Object group;

    public e_2(Object key, Object group) {
        this.key = key;
        this.group = group;
    }

    public Object getDynamicKey() {
        return key;
    }

    public Object getGroup() {
        return group;
    }
}
