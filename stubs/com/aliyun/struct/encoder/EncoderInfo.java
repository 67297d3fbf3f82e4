// Stand-in for the Aliyun short-video SDK's EncoderInfo (not served by the registry): an encoder report, a type only here.
package com.aliyun.struct.encoder;

public class EncoderInfo {
}
