/*
 * Reference-counted byte buffer that returns itself to its Recycler when onLastRef runs. The
 * buffer starts empty with native byte order.
 */
package com.aliyun.pool.core;

import com.aliyun.pool.base.ref.Releasable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PooledByteBuffer extends PooledObject<PooledByteBuffer> implements ByteArrayProvider, Releasable {
    private final ByteBuffer _Data;

    public PooledByteBuffer(Recycler<PooledByteBuffer> pool, int size, boolean direct) {
        super(pool);

        // The ByteBuffer.allocate call throws IllegalArgumentException for a negative size.
        ByteBuffer data;
        if (direct) {
            data = ByteBuffer.allocateDirect(size);
        } else {
            data = ByteBuffer.allocate(size);
        }
        ((Buffer) data).position(0);
        ((Buffer) data).limit(0);

        data.order(ByteOrder.nativeOrder());
        _Data = data;
    }

    public ByteBuffer getData() {
        return _Data;
    }


    @Override
    protected void onLastRef() {
        pool.recycle(this);
    }

    /**
     * A direct buffer usually has no accessible backing array, and then array() throws
     * UnsupportedOperationException.
     */
    @Override
    public byte[] getByteArray() {
        return _Data.array();
    }
}
