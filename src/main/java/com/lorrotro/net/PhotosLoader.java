/*
 * Runs on the ImageLoader's thread pool. It does nothing if the view has already been given
 * another URL; otherwise it downloads the bitmap, caches it when non-null and schedules a
 * BitmapDisplayer.
 */
package com.lorrotro.net;

import android.graphics.Bitmap;

import com.lorrotro.webpay.device.LogUtil;

import java.util.concurrent.TimeUnit;

public final class PhotosLoader implements Runnable {

	PhotoToLoad photo;
	final ImageLoader loader;

	PhotosLoader(ImageLoader l, PhotoToLoad photoToLoad) {
		loader = l;
		photo = photoToLoad;
	}

	@Override
	public final void run() {
		if (!loader.isImageViewReused(photo)) {
			LogUtil.e("photoToLoad.url=" + photo.url);
			LogUtil.e("defaultWidth=" + loader.defaultWidth);
			Bitmap bmp = ImageLoader.downloadBitmap(photo.url);
			if (bmp != null) {
				LogUtil.e("将图片存入缓存~~");
				loader.memoryCache.put(photo.url, bmp);
			}

			if (bmp == null) {
				LogUtil.e("图片为空");
			} else {
				LogUtil.e("图片不为空");
			}
			
			LogUtil.e("photoToLoad.imageView_W=" + photo.imageView.getWidth());
			LogUtil.e("photoToLoad.imageView_H=" + photo.imageView.getHeight());
		
			BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, photo);
		
			LogUtil.e("BitmapDisplayerBitmapDisplayerBitmapDisplayer111=" + photo.imageView.getTag());
		
			// The displayer is scheduled even for a null bitmap. It runs after 100 ms, and the
			// reuse check is repeated at that point.
			loader.scheduler.schedule(bd, 100, TimeUnit.MILLISECONDS);
			LogUtil.e("BitmapDisplayerBitmapDisplayerBitmapDisplayer草草草");
		}
	}

}
