// Stand-in for the Aliyun short-video SDK's MediaInfo (not served by the registry): the recorder's media settings, a type only here.
package com.aliyun.struct.recorder;

public class MediaInfo {
}
