// Stand-in for the Aliyun/qu preview SDK's OnTextureIdCallBack (not served by the registry): a preview-texture listener, a type only here.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
}
