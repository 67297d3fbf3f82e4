/*
 * Hands a downloaded bitmap to the main thread. run, called on the loader's scheduler, only sends
 * message 0 to a DisplayHandler bound to the main looper, and that handler does the display work.
 */
package com.lorrotro.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

final class BitmapDisplayer implements Runnable
{
	final ImageLoader loader;
	Handler handler;
	Bitmap bitmap;
	PhotoToLoad photo;

	public BitmapDisplayer(ImageLoader loader,Bitmap bmp, PhotoToLoad p)
	{
		this.loader = loader;
		handler  = new DisplayHandler(this,Looper.getMainLooper());
		bitmap = bmp;
		photo = p;
	}

	@Override
	public final void run()
	{
		handler.sendEmptyMessage(0);
	}
}
