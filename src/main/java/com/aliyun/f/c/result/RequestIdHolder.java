/*
 * Stores only a request key and looks up the client's requestId through CacheRegistry on every
 * call, so no value is cached here.
 */
package com.aliyun.f.c.result;

import com.aliyun.f.c.cache.CacheRegistry;
import com.aliyun.f.c.cache.CachedClient;

public class RequestIdHolder {
    private String requestKey;

    public RequestIdHolder(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * @return 缓存客户端的requestId,未找到时为null
     */
    public String getRequestID() {
        // Returns null when the registry is disabled or the key was released.
        CachedClient client = CacheRegistry.get(requestKey);
        return client != null ? client.getRequestID() : null;
    }
}
