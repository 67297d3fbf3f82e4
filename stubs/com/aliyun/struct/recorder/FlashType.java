// Stand-in for the Aliyun short-video SDK's FlashType (not served by the registry): the flash setting.
package com.aliyun.struct.recorder;

public enum FlashType {
    ON
}
