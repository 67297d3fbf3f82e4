/*
 * Allocator that builds PooledByteBuffer instances of one fixed capacity, either direct or heap.
 * An ObjectPool calls obtain with a cached instance or null. Release and recycle go to public
 * hooks that are empty here.
 */
package com.aliyun.pool.core;

public class BufferAllocator implements ObjectAllocator<PooledByteBuffer> {
    private final int _Size;
    private final boolean _Direct;

    public BufferAllocator(int size, boolean direct) {
        _Size = size;
        _Direct = direct;
    }

    @Override()
    public PooledByteBuffer obtain(Recycler<PooledByteBuffer> pool, PooledByteBuffer _t) {
        // A cached buffer is reset and handed back as is, so its capacity and direct flag are
        // whatever they were when it was first built.
        if (_t != null) {
            _t.reset();
            return _t;
        }

        return new PooledByteBuffer(pool, _Size, _Direct);
    }

    @Override
    public void recycle(PooledByteBuffer buffer) {
        recycleBuffer(buffer);
    }

    @Override
    public void release(PooledByteBuffer buffer) {
        releaseBuffer(buffer);
    }

    public void releaseBuffer(PooledByteBuffer buffer) {
    }

    public void recycleBuffer(PooledByteBuffer buffer) {
    }

    public int getSize() {
        return _Size;
    }
}
