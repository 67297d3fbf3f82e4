// Stand-in for the Aliyun short-video SDK's ScaleMode (not served by the registry): how a cropped clip fills its frame.
package com.aliyun.struct.common;

public enum ScaleMode {
    PS
}
