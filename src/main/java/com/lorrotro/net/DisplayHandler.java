/*
 * Runs on the main looper and puts a downloaded bitmap into its ImageView, but only if that view
 * still waits for the same URL, so a recycled view never shows an older image.
 */
package com.lorrotro.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrotro.webpay.device.LogUtil;

final class DisplayHandler extends Handler
{
	final BitmapDisplayer displayer;
	
	DisplayHandler(BitmapDisplayer displayer,Looper looper)
	{
		super(looper);
		this.displayer = displayer;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        LogUtil.e("BitmapDisplayerBitmapDisplayerBitmapDisplayer22");
		
		if (!displayer.loader.isImageViewReused(displayer.photo))
		{	
			LogUtil.e("BitmapDisplayerBitmapDisplayerBitmapDisplayer2.52.5");
			// A null bitmap means the download or decode failed, so the grey placeholder set by
			// displayImage stays.
			if (displayer.bitmap != null)
			{
				LogUtil.e("BitmapDisplayerBitmapDisplayerBitmapDisplayer33");
				displayer.photo.imageView.setImageBitmap(displayer.bitmap);
			}else
			{
				LogUtil.e("BitmapDisplayerBitmapDisplayerBitmapDisplayer33下载失败设置图片损坏");
			}
		}
    }
	
}
