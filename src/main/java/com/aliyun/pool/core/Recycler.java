/*
 * Single-method sink that takes an object back for later reuse.
 */
package com.aliyun.pool.core;

public interface Recycler<T> {
    public abstract void recycle(T t);
}
