/*
 * Volley callback that puts a loaded bitmap into one ImageView and falls back to a placeholder
 * resource on error or when no bitmap came back. It skips responses that no longer match the URL
 * held in the view's tag.
 */
package com.lorlatra.vintegration.utils;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorlatra.vintegration.config.AppConfig;

class ImageResponseListener implements ImageLoader.ImageListener {
    final ImageManager owner;
    final ImageView imageView;
    final int defaultImg;

    ImageResponseListener(ImageManager owner, ImageView imageView, int defaultImg) {
        this.owner = owner;
        this.imageView = imageView;
        this.defaultImg = defaultImg;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.imageView.setImageResource(this.defaultImg);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // When the tag holds a URL, the bitmap is applied only if the tag, after the same
        // "/original/" size rewrite, equals the request URL, so a view reused for another URL
        // ignores the older response. Example: tag ".../original/a.jpg" with size "720x1280"
        // matches request ".../720x1280/a.jpg".
        if(this.imageView.getTag() != null && this.imageView.getTag().toString().contains("http")) {
            String url = this.imageView.getTag().toString();
            if(response.getRequestUrl() == null || !response.getRequestUrl().contains("/original/")) {
                url = url.replace("/original/", "/" + AppConfig.selectedSize + "/");
            }

            if(url.equals(response.getRequestUrl())) {
                this.imageView.setImageBitmap(response.getBitmap());
            }
        } else {
            this.imageView.setImageBitmap(response.getBitmap());
        }

        // Volley first calls onResponse with a null bitmap when the image isn't cached, so the
        // placeholder shows until the real bitmap arrives.
        if(response.getBitmap() == null) {
            this.imageView.setImageResource(this.defaultImg);
        }

    }
}
