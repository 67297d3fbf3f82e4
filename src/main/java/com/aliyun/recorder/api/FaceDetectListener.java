/*
 * Callback interface that receives a FaceDetectInfo through onFaceDetected.
 */
package com.aliyun.recorder.api;

import com.aliyun.struct.recorder.FaceDetectInfo;

public interface FaceDetectListener {
    public void onFaceDetected(FaceDetectInfo info);
}
