/*
 * Image cache for Volley's ImageLoader that keeps bitmaps in a memory LruCache and, when the disk
 * cache opened, in a DiskLruCache under a directory on the sdcard path. Lookups try memory first
 * and fall back to disk, moving disk hits into memory. Stores go to memory at once and to disk on
 * a separate DiskWriteThread per bitmap. Both layers use the same hashed key.
 */
package com.lorlatra.vintegration.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.jakewharton.disklrucache.DiskLruCache;
import com.lorlatra.vintegration.utils.SdcardUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskImageCache implements ImageCache
{

	/**
	 * Stays null when opening throws IOException in the constructor; then only memoryCache is used.
	 */
	DiskLruCache diskCache;
	private CompressFormat compressFormat = CompressFormat.JPEG;
	private int quality = 70;
	private LruCache<String, Bitmap> memoryCache;
	private static int bufferSize = 8 * 1024;

	/**
	 * compressFormat and quality are replaced only when open succeeds. Otherwise the defaults
	 * stay, but no disk write happens.
	 */
	public DiskImageCache(Context context, String uniqueName,
			int diskCacheSize, CompressFormat compressFormat, int quality,
			LruCache<String, Bitmap> memoryCache)
	{
		this.memoryCache = memoryCache;
		try
		{
			final File diskCacheDir = getCacheFile(context, uniqueName);			
			
			System.out.println(diskCacheDir);

			// App version 1 and one value per entry, so each entry's data sits at index 0 in both
			// writeBitmap and getBitmap.
			this.diskCache = DiskLruCache.open(
					diskCacheDir, 1, 1, diskCacheSize);
			this.compressFormat = compressFormat;
			this.quality = quality;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private File getCacheFile(Context context, String uniqueName)
	{
		String path = SdcardUtil.getSdcardPath() + File.separator + uniqueName;
		return new File(path);
	}

	private String hashKeyForDisk(String key)
	{
		// Both layers are keyed by this decimal hashCode text rather than by the raw key.
		return String.valueOf(key.hashCode());
	}

	/**
	 * Returns the compress result so the caller can commit or abort the edit, and the stream is
	 * closed in both cases.
	 */
	boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException
	{
		OutputStream out = null;
		try
		{
			out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
			return bitmap.compress(compressFormat, quality, out);
		} finally
		{
			if (out != null)
			{
				out.close();
			}
		}
	}

	@Override
	public Bitmap getBitmap(String key)
	{
		Bitmap bitmap = null;
		String diskKey = hashKeyForDisk(key);
		bitmap = memoryCache.get(diskKey);
		if (bitmap == null && diskCache != null)
		{
			DiskLruCache.Snapshot snapShot = null;
			try
			{
				snapShot = diskCache.get(diskKey);
				if (snapShot == null)
				{
					return null;
				}
				final InputStream in = snapShot.getInputStream(0);
				if (in != null)
				{
					final BufferedInputStream buffIn = new BufferedInputStream(
							in, bufferSize);
					bitmap = BitmapFactory.decodeStream(buffIn);
					if (bitmap != null)
					{
						memoryCache.put(diskKey, bitmap);
					}
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				// Closing the snapshot releases the entry's streams, including after a failed
				// decode.
				if (snapShot != null)
				{
					snapShot.close();
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap)
	{
		key = hashKeyForDisk(key);
		memoryCache.put(key, bitmap);
		if (diskCache != null)
		{
			new DiskWriteThread(this, key, bitmap).start();
		}
	}

}
