// Stand-in for the Aliyun short-video SDK's ClientConfig (not served by the registry): the request key a cached
// client is made for; nothing reads it here.
package com.aliyun.f.c.cache;

public class ClientConfig {
    public ClientConfig(String requestKey) {
    }
}
