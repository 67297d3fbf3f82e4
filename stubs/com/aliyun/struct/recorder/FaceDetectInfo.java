// Stand-in for the Aliyun short-video SDK's FaceDetectInfo (not served by the registry): a face-detection result, a type only here.
package com.aliyun.struct.recorder;

public class FaceDetectInfo {
}
