/*
 * Adapts ImageManager's memoryCache to Volley's ImageCache interface, keyed by the string Volley
 * passes in. memoryCache must already exist, so the owner's init has to run first.
 */
package com.lorlatra.vintegration.utils;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class LruImageCache implements ImageLoader.ImageCache {
    final ImageManager owner;

    LruImageCache(ImageManager owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return this.owner.memoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        this.owner.memoryCache.put(url, bitmap);
    }
}
