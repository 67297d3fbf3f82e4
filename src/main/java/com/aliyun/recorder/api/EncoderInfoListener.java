/*
 * Callback interface that receives an EncoderInfo through onEncoderInfo.
 */
package com.aliyun.recorder.api;

import com.aliyun.struct.encoder.EncoderInfo;

public interface EncoderInfoListener {
    public void onEncoderInfo(EncoderInfo info);
}
