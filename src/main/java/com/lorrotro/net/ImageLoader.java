/*
 * Loads images from URLs into ImageViews, backed by a memory cache. displayImage either shows a
 * cached bitmap at once or records the URL the view now wants, shows a placeholder and submits a
 * PhotosLoader to a five-thread pool. The loader downloads the image, caches it and schedules a
 * BitmapDisplayer, whose DisplayHandler sets the image on the main thread. The imageViews map
 * decides, through isImageViewReused, whether a finished download still belongs to its view.
 */
package com.lorrotro.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lorrotro.webpay.device.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ImageLoader
{

	protected Context context;

	protected MemoryCache memoryCache = new MemoryCache();

	protected DiskCacheDir diskCache;

	/**
	 * Weak keys let discarded views be collected. The value is the latest URL requested for a
	 * view, so a newer displayImage call overrides an older pending one.
	 */
	protected Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	protected int thumbSize;
	protected int defaultWidth;
	ExecutorService executor;
	ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
	protected HashSet<String> loadingUrls;
	private static ImageLoader instance = null;

	private ImageLoader(Context c)
	{
		context = c;
		diskCache = new DiskCacheDir(context);
		DisplayMetrics displayMetrics = this.context.getResources()
				.getDisplayMetrics();
		// 400 density-independent units in pixels; a density of 2.0 gives 800.
		thumbSize = (int) (400 * displayMetrics.density);
		defaultWidth = 1024;
		executor = Executors.newFixedThreadPool(5);
		loadingUrls = new HashSet<String>();
	}

	public static synchronized ImageLoader getInstance(Context c)
	{
		if (instance == null)
		{
			instance = new ImageLoader(c);
		}
		return instance;
	}

	/**
	 * Must be called on the main thread, since it sets the view's image directly.
	 */
	public final void displayImage(String imageUrl, ImageView imageView)
	{
		LogUtil.e("DisplayImageUrl=" + imageUrl);
		Bitmap bitmap = memoryCache.get(imageUrl);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
		{
			imageViews.put(imageView, imageUrl);
			PhotoToLoad photoToLoad = new PhotoToLoad(this, imageUrl, imageView);
			executor.submit(new PhotosLoader(this, photoToLoad));
			imageView.setImageDrawable(new ColorDrawable(Color
					.parseColor("#F0F0F0")));
		}
	}

	/**
	 * True when the view has been given a different URL since this request or has no entry.
	 * PhotosLoader and DisplayHandler both check it, so stale results are dropped.
	 */
	final boolean isImageViewReused(PhotoToLoad photoToLoad)
	{
		String tag = imageViews.get(photoToLoad.imageView);
		if (tag == null || !tag.equals(photoToLoad.url))
		{
			return true;
		}
		return false;
	}

	/**
	 * Blocking download and decode. Returns null when the connection throws IOException or when
	 * BitmapFactory cannot decode the stream.
	 */
	public static Bitmap downloadBitmap(String url)
	{
		BufferedInputStream bufferedInputStream = null;
		Bitmap bitmap = null;
		HttpURLConnection urlConnection = null;
		try
		{
			final URL u = new URL(url);
			urlConnection = (HttpURLConnection) u.openConnection();
			urlConnection.connect();
			final InputStream inputStream = urlConnection.getInputStream();
			bufferedInputStream = new BufferedInputStream(inputStream, 8192);
			bitmap = BitmapFactory.decodeStream(bufferedInputStream);
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (urlConnection != null)
			{
				urlConnection.disconnect();
			}
			if (bufferedInputStream != null)
			{
				try
				{
					bufferedInputStream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
