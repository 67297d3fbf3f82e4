/*
 * Keeps bitmaps by URL in an access-ordered map and evicts the least recently used ones once their
 * estimated bytes exceed a quarter of the maximum heap.
 */
package com.lorrotro.net;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class MemoryCache
{
	private Map<String, Bitmap> cache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// access order, for LRU eviction

	private long size = 0;// current allocated size
	private long maxSize = 500000;// max memory size

	public MemoryCache()
	{
		// use 25% of available heap size
		maxSize = Runtime.getRuntime().maxMemory() / 4;
	}

	/**
	 * The estimate is bytes per row times rows; a 100 by 100 ARGB_8888 bitmap has 400 bytes per
	 * row, so 40000.
	 */
	private static long sizeOf(Bitmap bitmap)
	{
		if (bitmap == null)
			return 0;
		else return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public final void put(String id, Bitmap bitmap)
	{
		try
		{
			synchronized (cache)
			{
			if (cache.containsKey(id))
				size -= sizeOf(cache.get(id));
			cache.put(id, bitmap);
			size += sizeOf(bitmap);
			// Iteration starts at the least recently accessed entry and the new entry is last, so
			// it is evicted only after every older one. A 64 MB heap gives a 16 MB limit.
			if (size > maxSize)
			{
				Iterator<Entry<String, Bitmap>> iter = cache.entrySet()
						.iterator();
				while (iter.hasNext())
				{
					Entry<String, Bitmap> entry = iter.next();
					size -= sizeOf(entry.getValue());
					iter.remove();
					if (size <= maxSize)
						break;
				}
			}
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A get counts as an access and moves the entry to the most-recent end.
	 */
	public final Bitmap get(String id)
	{
		try
		{
			if (!cache.containsKey(id))
				return null;
			return cache.get(id);
		} catch (NullPointerException ex)
		{
			return null;
		}
	}
}
