// Stand-in for the Aliyun short-video SDK's RefCountedObject (not served by the registry): a reference count that
// starts at one; release() drops a reference and the last one calls onLastRef(); reset() makes it live again.
package com.aliyun.pool.base.ref;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RefCountedObject implements Releasable {
    private final AtomicInteger refCount = new AtomicInteger(1);

    public RefCountedObject() {
    }

    /** Drops one reference; the call that drops the last one runs onLastRef(). */
    @Override
    public void release() {
        int left = refCount.decrementAndGet();
        if (left == 0) {
            onLastRef();
        } else if (left < 0) {
            refCount.incrementAndGet();
            throw new IllegalStateException("released more often than referenced");
        }
    }

    /** Back to one reference, as for a newly made object (used when a pooled object is handed out again). */
    public void reset() {
        refCount.set(1);
    }

    protected abstract void onLastRef();
}
