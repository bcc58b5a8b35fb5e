package com.lorlatra.vintegration.d;

import android.graphics.Bitmap;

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
	 * After a successful write, owner.diskCache.a() runs before editor.a(). A false compress
	 * result or an IOException goes to editor.b().
	 */
	@Override
	public void run() {
		com.a.a.d editor = null;
		try {
			editor = owner.diskCache.b(key);
			// A null editor means nothing is written.
			if (editor != null) {
				if (owner.writeBitmap(bitmap, editor)) {
					owner.diskCache.a();
					editor.a();
				} else {
					editor.b();
				}
			}
		} catch (IOException e) {
			if (editor != null) {
				try {
					editor.b();
				} catch (IOException ie) {
					// abort failure is ignored
				}
			}
		}
	}

}
