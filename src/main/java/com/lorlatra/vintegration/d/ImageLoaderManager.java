/*
 * Process-wide holder of one Volley ImageLoader whose cache is chosen by init: either a byte-sized
 * ImageMemoryCache, or a DiskImageCache with a plain LruCache in front. getImageLoader returns
 * null until init has run, and each init call replaces the loader.
 */
package com.lorlatra.vintegration.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.lorlatra.vintegration.volley.VolleyHolder;

public class ImageLoaderManager
{
	
	private static ImageLoaderManager instance;
	
	/**
	 * A sixth of the heap limit, e.g. 32 MB when maxMemory is 192 MB.
	 */
	private static int maxCacheSize = (int) (Runtime.getRuntime().maxMemory() / 6);

	private ImageLoader imageLoader;
	private ImageCache imageCache;
	
	public static ImageLoaderManager getInstance()
	{
		if(instance == null)
		{
			instance = new ImageLoaderManager();
		}
		return instance;
	}
	
	public void init(Context context, String uniqueName, CompressFormat compressFormat, int compressquality, CacheType type)
	{
		ImageMemoryCache imageMemoryCache = new ImageMemoryCache(maxCacheSize);
		switch (type)
		{
		case MEMORY:
			imageCache = imageMemoryCache;
			break;
		case DISK:
			// 磁盘缓存大小
			int maxDiskSize = 100 * 1024 * 1024;
			LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
					maxCacheSize);
			imageCache = new DiskImageCache(context, uniqueName,
					maxDiskSize, compressFormat, compressquality, memoryCache);
			break;
		default:
			imageCache = imageMemoryCache;
			break;
		}
		imageLoader = new ImageLoader(VolleyHolder.getQueue(), imageCache);
	}
	
	public ImageLoader getImageLoader()
	{
		return imageLoader;
	}
}
