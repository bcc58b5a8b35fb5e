/*
 * Memory-only Volley image cache built on LruCache, with size measured in bitmap bytes instead of
 * entry count.
 */
package com.lorlatra.vintegration.d;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class ImageMemoryCache extends LruCache<String, Bitmap> implements ImageCache
{
	public ImageMemoryCache(int maxSize)
	{
		super(maxSize);
	}

	private final String tag = getClass().getSimpleName();

	@Override
	protected int sizeOf(String key, Bitmap bitmap)
	{
		return bitmapSize(key, bitmap);
	}
	
	protected int bitmapSize(String key, Bitmap bitmap)
	{
		// Bytes per row times rows: a 100x100 ARGB_8888 bitmap has 400-byte rows, so it counts
		// 40000 toward maxSize.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	@Override
	public Bitmap getBitmap(String key)
	{
		Log.v(tag, "Retrieved item from Mem Cache");
		return get(key);
	}
	
	@Override
	public void putBitmap(String key, Bitmap bitmap)
	{
		Log.v(tag, "Added item to Mem Cache");
		put(key, bitmap);
	}
}
