/*
 * Keeps one lazily created CachedClient per request key in a static map shared by the whole
 * process. getOrCreate builds and initialises a client on first use, release removes and destroys
 * it, and get reads from the map only while the registry is enabled.
 */
package com.aliyun.f.c.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CacheRegistry {

    private static boolean enabled = true;
    private static Map<String, CachedClient> instances = new HashMap<>();

    /**
     * Ignores the enabled flag, so clients are still created and stored while get returns null.
     */
    public static CachedClient getOrCreate(Context context, String requestKey) {
        CachedClient client = instances.get(requestKey);
        if (client == null) {
            client = new CachedClient(new ClientConfig(requestKey));
            client.init(context);
            instances.put(requestKey, client);
        }
        return client;
    }

    public static void release(String requestKey) {
        // Removing before destroy means a later get for this key cannot return the destroyed
        // client.
        CachedClient client = instances.remove(requestKey);
        if (client != null) {
            client.destroy();
        }
    }

    public static CachedClient get(String requestKey) {
        // Disabling hides stored clients without removing or destroying them, so re-enabling makes
        // them visible again.
        return enabled ? instances.get(requestKey) : null;
    }

    public static void setEnabled(boolean enabled) {
        CacheRegistry.enabled = enabled;
    }
}
