/*
 * Pairs a requested URL with the ImageView it is meant for; isImageViewReused checks this pair
 * against the loader's map.
 */
package com.lorrotro.net;

import android.widget.ImageView;

final class PhotoToLoad
{

	final ImageLoader loader;
	public String url;
	public ImageView imageView;

	public PhotoToLoad(ImageLoader l, String u, ImageView i)
	{
		loader = l;
		url = u;
		imageView = i;
	}
}
