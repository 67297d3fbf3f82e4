// Stand-in for the Aliyun short-video SDK's Releasable (not served by the registry): something that can be released.
package com.aliyun.pool.base.ref;

public interface Releasable {
    void release();
}
