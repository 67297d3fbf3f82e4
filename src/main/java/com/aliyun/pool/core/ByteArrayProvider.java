/*
 * Contract for objects that can expose their contents as a byte array.
 */
package com.aliyun.pool.core;

public interface ByteArrayProvider {
    public byte[] getByteArray();
}
