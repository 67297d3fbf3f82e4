// Stand-in for the Aliyun/qu preview SDK's OnFrameCallBack (not served by the registry): a camera-frame listener, a type only here.
package com.qu.preview.callback;

public interface OnFrameCallBack {
}
