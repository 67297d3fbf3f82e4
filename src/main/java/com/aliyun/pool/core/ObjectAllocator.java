/*
 * Strategy an ObjectPool uses to create or reuse instances, and to release or recycle them.
 */
package com.aliyun.pool.core;

public interface ObjectAllocator<T> {
    public T obtain(Recycler<T> pool, T instance);
    public void release(T t);
    public void recycle(T t);
}
