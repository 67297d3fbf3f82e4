// Stand-in for the Aliyun short-video SDK's CachedClient (not served by the registry): a client for one request key
// that gets a fresh request id when initialised and drops it when destroyed.
package com.aliyun.f.c.cache;

import android.content.Context;

import java.util.UUID;

public class CachedClient {
    private String requestId;

    public CachedClient(ClientConfig config) {
    }

    public void init(Context context) {
        requestId = UUID.randomUUID().toString();
    }

    public void destroy() {
        requestId = null;
    }

    /** The id given at init, null before init and after destroy. */
    public String getRequestID() {
        return requestId;
    }
}
