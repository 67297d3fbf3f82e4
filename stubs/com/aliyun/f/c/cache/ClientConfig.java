// Stand-in for the Aliyun short-video SDK's ClientConfig (not served by the registry): the request key a cached client serves.
package com.aliyun.f.c.cache;

public class ClientConfig {
    private final String requestKey;

    public ClientConfig(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequestKey() {
        return requestKey;
    }
}
