// Stand-in for the Aliyun short-video SDK's VideoQuality (not served by the registry): the encode quality the app asks for.
package com.aliyun.struct.common;

public enum VideoQuality {
    SD
}
