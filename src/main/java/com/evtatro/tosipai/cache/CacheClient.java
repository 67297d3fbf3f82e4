/*
 * Builds implementations of service interfaces, such as the list services in this package, through
 * a builder chain pointed at the app's internal files directory. createCachedService is
 * createService with the flag fixed to true.
 */
package com.evtatro.tosipai.cache;

import com.evtatro.tosipai.ui.home.MyApplication;

import io.b.a.m;

import java.io.File;

public class CacheClient {
    /**
     * Set once in the constructor, so MyApplication.getInstance() must already be available when
     * the first CacheClient is made.
     */
    File file = null;

    public CacheClient() {
        file = MyApplication.getInstance().getFilesDir();
    }

    public static CacheClient getInstance() {
        return Holder.INSTANCE;
    }

    public <T> T createCachedService(final Class<T> service) {
        return new m.a_2()
                .a(true)
                .a(file, new io.c.a.a_2())  // 磁盘缓存
                .g(service); // 生成service方法
    }

    public <T> T createService(final Class<T> service, boolean isUseCache) {
        return new m.a_2()
                .a(isUseCache)
                .a(file, new io.c.a.a_2())  // 磁盘缓存
                .g(service); // 生成service方法
    }

    /**
     * The JVM initializes this holder class on the first getInstance() call, which creates one
     * shared CacheClient lazily and without explicit locking.
     */
    private static class Holder {
        private static final CacheClient INSTANCE = new CacheClient();
    }
}
