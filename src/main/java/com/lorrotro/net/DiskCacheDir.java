/*
 * Picks a cache directory when constructed and creates it if it is missing. The directory is a
 * folder under external storage when that storage is mounted with at least 10 MB free; otherwise
 * it is the app's internal cache directory.
 */
package com.lorrotro.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.lorrotro.webpay.EventConfig;

import java.io.File;
import java.io.IOException;

@SuppressLint("SimpleDateFormat")
public final class DiskCacheDir
{

	private File cacheDir;

	public DiskCacheDir(Context context)
	{
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED))
		{

			File sdDir = Environment.getExternalStorageDirectory();

			try
			{
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();

				long availCount = sf.getAvailableBlocks();

				// Free space in whole megabytes, rounded down: 5000 available blocks of 4096 bytes
				// give 20480000 / 1024 / 1024 = 19.
				long available = availCount * blockSize / 1024 / 1024;

				// Fall back to the internal cache when less than 10 MB is free
				if (available < 10)
				{
					cacheDir = context.getCacheDir();
				} else
				{
					cacheDir = new File(sdDir.getCanonicalPath()
							+ File.separator + EventConfig.CACHE_DIR_NAME);
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		} else
		{
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}
	}
}
