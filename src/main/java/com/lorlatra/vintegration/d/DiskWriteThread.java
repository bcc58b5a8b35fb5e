package com.lorlatra.vintegration.d;

import android.graphics.Bitmap;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;

class DiskWriteThread extends Thread {
	final DiskImageCache owner;
	final String key;
	final Bitmap bitmap;

	DiskWriteThread(DiskImageCache owner, String key, Bitmap bitmap) {
		super();
		this.owner = owner;
		this.key = key;
		this.bitmap = bitmap;
	}

	/**
	 * After a successful write, owner.diskCache.flush() runs before editor.commit(). A false
	 * compress result or an IOException goes to editor.abort().
	 */
	@Override
	public void run() {
		DiskLruCache.Editor editor = null;
		try {
			editor = owner.diskCache.edit(key);
			// A null editor means nothing is written.
			if (editor != null) {
				if (owner.writeBitmap(bitmap, editor)) {
					owner.diskCache.flush();
					editor.commit();
				} else {
					editor.abort();
				}
			}
		} catch (IOException e) {
			if (editor != null) {
				try {
					editor.abort();
				} catch (IOException ie) {
					// abort failure is ignored
				}
			}
		}
	}

}
