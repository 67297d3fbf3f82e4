/*
 * Base for reference-counted pooled objects; it keeps the Recycler that subclasses return
 * themselves to from onLastRef.
 */
package com.aliyun.pool.core;

import com.aliyun.pool.base.ref.RefCountedObject;

public abstract class PooledObject<T> extends RefCountedObject {
    protected final Recycler<T> pool;

    public PooledObject(Recycler<T> pool) {
        super();
        this.pool = pool;
    }

    @Override
    protected abstract void onLastRef();
}
