/*
 * Pool that keeps returned objects in a list and reuses them. It leaves creation and reuse to an
 * ObjectAllocator. allocate pops the newest cached object and passes it, or null, to the
 * allocator. release hands each cached object to allocator.release.
 */
package com.aliyun.pool.core;

import com.aliyun.pool.base.ref.Releasable;

import java.util.ArrayList;

public class ObjectPool<T> implements Recycler<T>, Releasable {
    private final ArrayList<T> _Cache = new ArrayList<T>();
    private final ObjectAllocator<T> allocator;

    public ObjectPool(final ObjectAllocator<T> allocator) {
        this.allocator = allocator;
    }

    public ObjectAllocator<T> getAllocator(){
        return allocator;
    }

    public T allocate() {
        // Removing from the end gives LIFO reuse and avoids shifting the list; an empty cache
        // passes null, so the allocator must create a new object.
        T _t = _Cache.isEmpty() ? null : _Cache.remove(_Cache.size() - 1);
        return allocator.obtain(this, _t);
    }

    @Override
    public void recycle(T _t) {
        _Cache.add(_t);
    }

    @Override
    public void release() {
        for (T _t : _Cache) {
            allocator.release(_t);
        }
    }
}
