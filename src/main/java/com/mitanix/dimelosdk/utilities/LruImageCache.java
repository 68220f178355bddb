/*
 * Memory cache of decoded images keyed by string. It is bounded by byte size, evicts the least
 * recently used entries, and serves as the ImageCache for CachedImageRequest.
 */
package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.collection.LruCache;

import com.mitanix.dimelosdk.helpers.Image.CachedImageRequest;
import com.mitanix.dimelosdk.helpers.Image.ImageData;

public class LruImageCache extends LruCache<String, ImageData> implements CachedImageRequest.ImageCache {

    public LruImageCache(int maxSize) {
        super(maxSize);
    }

    public LruImageCache(Context context) {
        this(getCacheSize(context));
    }

    @Override
    public ImageData getImageData(String cacheKey) {
        return get(cacheKey);
    }

    @Override
    public void putImageData(String cacheKey, ImageData imageContainer) {
        put(cacheKey, imageContainer);
    }

    @Override
    protected int sizeOf(String key, ImageData imageData) {
        // Counts the bitmap's pixel bytes plus the raw byte array, so maxSize is measured in
        // bytes.
        return imageData.bitmap.getRowBytes() * imageData.bitmap.getHeight() + imageData.raw.length;
    }

    /**
     * For a 1080 by 1920 screen: 1080 * 1920 * 4 = 8,294,400 bytes per screen, so the cache holds
     * up to 24,883,200 bytes.
     */
    public static int getCacheSize(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // 4 bytes per pixel
        final int screenBytes = screenWidth * screenHeight * 4;

        // Room for three screens' worth of pixel data
        return screenBytes * 3;
    }
}
