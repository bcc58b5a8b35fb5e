/*
 * Loads network images into Android views through a Volley ImageLoader and sizes those views from
 * a table of named "WxH" design sizes. One instance is created eagerly and shared, and init must
 * run once with a Context before the instance methods that use the loader or the stored context.
 * The size-aware methods fill AppConfig.sizeMap with built-in entries when it is empty and pick
 * AppConfig.selectedSize once from a stored list. They then rewrite "/original/" in the URL to
 * that size, set the view's layout size and start the request. Responses go through
 * ImageResponseListener, and LruImageCache wraps memoryCache as a Volley ImageCache.
 */
package com.lorlatra.vintegration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.d.ImageLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageManager {

    /**
     * Created in the static block when the class loads, so getInstance never returns null.
     */
    private static ImageManager instance;
    private ImageLoader imageLoader;
    /**
     * Used by the size-aware display methods to choose a size when none is chosen yet.
     */
    private Context context;
    /**
     * Package-private so LruImageCache can read and write it; null until init runs.
     */
    LruCache<String, Bitmap> memoryCache;
    private RequestQueue requestQueue;
    private ImageLoader.ImageCache imageCache;

    static {
        instance = new ImageManager();
    }

    private ImageManager() {

    }

    /**
     * Returns the entry's height/width ratio times AppConfig.screenWidth, or -1 when sizeKey is unknown.
     * For example, M001 = 640x190 gives 190 / 640 = 0.296875 * screenWidth.
     */
    public static double getScaledHeight(Context context, String sizeKey) {
        if (AppConfig.sizeMap == null || AppConfig.sizeMap.isEmpty()) {
            AppConfig.sizeMap = JSON.parseObject("{'M001':'640x190', " +
                    "'M002':'135x135', " + "'M003':'640x400', " + "'M004':'90x90', " +
                    "'M005':'190x190'}", HashMap.class);
            ;
        }

        if (ValidateUtil.isEmpty(AppConfig.selectedSize))
            chooseImageSize(context);

        Double width = 0.0;
        Double height = 0.0;
        Double scale = -1.0;

        // An unknown or null sizeKey leaves the -1 result.
        if (AppConfig.sizeMap.containsKey(sizeKey)) {
            String[] sizes = AppConfig.sizeMap.get(sizeKey).split("x");
            scale = Double.parseDouble(sizes[1]) / Double.parseDouble(sizes[0]) * AppConfig.screenWidth;
        }
        return scale;
    }

    public static ImageManager getInstance() {
        return instance;
    }

    /**
     * Picks the "WxH" entry whose W+H is nearest to screenWidth + screenHeight, and stores it in
     * AppConfig.selectedSize. An empty list leaves "800x480".
     */
    public static void chooseImageSize(Context context) {
        String sizeConfig = PrefsUtil.getString(context, "imgPathMeasure", AppConfig.sizeConfigKey);
        // The stored preference text is parsed as a JSON array of "WxH" strings.
        List<String> sizes = JSON.parseObject(sizeConfig, ArrayList.class);
        int defSize = 100000;
        String newSize = "800x480";

        // The loop stops at the first entry farther than the best so far, so the list is expected
        // in order of size, and on a tie the later entry wins because of <=. Example: a 720x1280
        // screen (sum 2000) with [480x800, 720x1280, 1080x1920] gives differences 720, 0 and 1000,
        // so 720x1280 is kept and the loop breaks at the third entry.
        for (int i = 0; i < sizes.size(); i++) {
            String[] iSize = sizes.get(i).split("x");
            int size = Integer.parseInt(iSize[0]) + Integer.parseInt(iSize[1]);
            size = Math.abs(size - (AppConfig.screenWidth + AppConfig.screenHeight));
            if (size <= defSize) {
                defSize = size;
                newSize = sizes.get(i);
            } else {
                break;
            }
        }
        AppConfig.selectedSize = newSize;
    }

    public void init(Context context) {
        // Only the first call does setup; later calls, even with another Context, do nothing.
        if (this.context == null) {
            this.context = context;

            // Initializes the image loader
            // 获取Volley请求队列
            requestQueue = Volley.newRequestQueue(context);

            // Gets the maximum available memory in the system and uses a sixth of it for caching
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 6;

            memoryCache = new LruCache(cacheSize);
            imageCache = new LruImageCache(this);

            // The loader used by loadImage and displayNetworkImage is taken from
            // ImageLoaderManager.
            imageLoader = ImageLoaderManager.getInstance().getImageLoader();
        }
    }

    /**
     * Loads within 100x100 bounds and uses the list_icon placeholder.
     */
    public void displayImage(ImageView imageView, String imageUrl) {
        loadImage(imageView, imageUrl, R.drawable.list_icon, 100, 100);
    }

    /**
     * An empty URL starts no request and leaves the view as it is. A zero width or height requests
     * the image at full size; otherwise Volley scales it down to fit the bounds. Exceptions thrown
     * while starting the request are swallowed.
     */
    public void loadImage(ImageView imageView, String imageUrl, int defaultImgPlaceHolder,
                          int width, int height) {

        try {
            if (!ValidateUtil.isEmpty(imageUrl)) {
                ImageResponseListener listener = new ImageResponseListener(this, imageView, defaultImgPlaceHolder);

                // Volley获取网络图片
                if (width != 0 && height != 0)
                    imageLoader.get(imageUrl, listener, width, height);
                else
                    imageLoader.get(imageUrl, listener);
            }
        } catch (Exception e) {

        }
    }

    public void displayImageWithSize(ImageView imageView, String imageUrl, String sizeKey) {
        if (AppConfig.sizeMap == null || AppConfig.sizeMap.isEmpty()) {
            AppConfig.sizeMap = JSON.parseObject("{'M001':'640x190', " +
                    "'M002':'135x135', " + "'M003':'640x400', " + "'M004':'90x90', " +
                    "'M005':'190x190'}", HashMap.class);
            ;
        }

        // The context here is the one stored by init, so init must run first.
        if (ValidateUtil.isEmpty(AppConfig.selectedSize))
            chooseImageSize(context);

        if (!ValidateUtil.isEmpty(imageUrl)) {
            // Example: with selectedSize "720x1280", ".../original/a.jpg" becomes
            // ".../720x1280/a.jpg"; URLs without "/original/" are unchanged.
            imageUrl = imageUrl.replace("/original/", "/" + AppConfig.selectedSize + "/");
        }

        // dynamic set view size
        Double width = 0.0;
        Double height = 0.0;
        // Sizes are on a 640-wide design and are scaled so that 640 maps to the screen width. An
        // unknown key keeps 0x0, which leaves the layout untouched and loads the image unscaled.
        if (AppConfig.sizeMap.containsKey(sizeKey)) {
            String[] sizes = AppConfig.sizeMap.get(sizeKey).split("x");
            // Example: M002 = 135x135 with screenWidth 1080 gives 135 / 640 * 1080 = 227.8, which is
            // truncated to 227 px.
            width = Double.parseDouble(sizes[0]) / 640 * AppConfig.screenWidth;
            height = Double.parseDouble(sizes[1]) / 640 * AppConfig.screenWidth;
            if (width != 0 && height != 0) {
                // getLayoutParams is non-null only once the view has a parent or has been given
                // params, so call this after inflation.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = width.intValue();
                lp.height = height.intValue();
                imageView.setLayoutParams(lp);
            }
        }

        // The same scaled size is passed as Volley's maximum decode bounds.
        loadImage(imageView, imageUrl, R.drawable.list_icon, width.intValue(), height.intValue());
    }

    /**
     * Relies on init having set imageLoader.
     */
    public void displayNetworkImage(NetworkImageView imageView, String imageUrl) {
        // 异步图片加载
        imageView.setImageUrl(imageUrl, imageLoader);
    }

    public void displayNetworkImageWithSize(NetworkImageView imageView, String imageUrl,
                                            String sizeKey) {
        if (AppConfig.sizeMap == null || AppConfig.sizeMap.isEmpty()) {
            AppConfig.sizeMap = JSON.parseObject("{'M001':'640x190', " +
                    "'M002':'135x135', " + "'M003':'640x400', " + "'M004':'90x90', " +
                    "'M005':'190x190'}", HashMap.class);
            ;
        }

        if (ValidateUtil.isEmpty(AppConfig.selectedSize))
            chooseImageSize(context);

        if (!ValidateUtil.isEmpty(imageUrl)) {
            // Same "/original/" rewrite as in displayImageWithSize.
            imageUrl = imageUrl.replace("/original/", "/" + AppConfig.selectedSize + "/");
        }

        // dynamic set view size
        Double width = 0.0;
        Double height = 0.0;
        if (AppConfig.sizeMap.containsKey(sizeKey)) {
            String[] sizes = AppConfig.sizeMap.get(sizeKey).split("x");
            // Example: M001 = 640x190 with screenWidth 720 gives 720 x 213.75, set as 720 x 213
            // px.
            width = Double.parseDouble(sizes[0]) / 640 * AppConfig.screenWidth;
            height = Double.parseDouble(sizes[1]) / 640 * AppConfig.screenWidth;
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = width.intValue();
                lp.height = height.intValue();
                imageView.setLayoutParams(lp);
            }
        }

        // 异步图片加载
        imageView.setImageUrl(imageUrl, ImageLoaderManager.getInstance().getImageLoader());
    }

    /**
     * Only resizes the view and starts no request. Unlike the display methods, it rebuilds sizeMap
     * from the built-in entries on every call, replacing any entries already there.
     */
    public static void applyViewSize(Context context, ImageView imageView, String sizeKey) {
        AppConfig.sizeMap = JSON.parseObject("{'M001':'640x190', " +
                "'M002':'135x135', " + "'M003':'640x400', " + "'M004':'90x90', " +
                "'M005':'190x190'}", HashMap.class);
        ;

        if (ValidateUtil.isEmpty(AppConfig.selectedSize))
            chooseImageSize(context);

        // dynamic set view size
        Double width = 0.0;
        Double height = 0.0;
        if (AppConfig.sizeMap.containsKey(sizeKey)) {
            String[] sizes = AppConfig.sizeMap.get(sizeKey).split("x");
            width = Double.parseDouble(sizes[0]) / 640 * AppConfig.screenWidth;
            height = Double.parseDouble(sizes[1]) / 640 * AppConfig.screenWidth;
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = width.intValue();
                lp.height = height.intValue();
                imageView.setLayoutParams(lp);
            }
        }
    }
}
