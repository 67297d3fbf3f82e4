// Stand-in for the Aliyun short-video SDK's CameraType (not served by the registry): which camera records.
package com.aliyun.struct.recorder;

public enum CameraType {
    FRONT
}
