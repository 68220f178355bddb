/*
 * Each get asks the ImageCache first, keyed by the full URL. On a miss an ImageRequest is queued,
 * and a successful download is stored in that cache before the listener sees it. The
 * RequestConfiguration supplies the request headers through its builderListener.
 */
package com.mitanix.dimelosdk.helpers.Image;

import com.mitanix.volley.RequestQueue;
import com.mitanix.volley.Response;
import com.mitanix.volley.VolleyError;

/**
 * Loads images through a request queue and keeps them in a memory cache by URL. A cached image is
 * given at once (isImmediate true); otherwise the listener first gets a null image, then the
 * downloaded one.
 */
public class CachedImageRequest {

    public interface ImageCache {
        ImageData getImageData(String cacheKey);

        void putImageData(String cacheKey, ImageData imageData);
    }

    public interface RequestListener extends Response.ErrorListener {
        void onResponse(ImageData response, boolean isImmediate);
    }

    public static class RequestConfiguration {
        /**
         * May stay null; ImageRequest then sends an empty header map.
         */
        public ImageRequest.BuilderListener builderListener;
    }

    private final RequestConfiguration mConfiguration;
    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public CachedImageRequest(RequestConfiguration configuration, RequestQueue requestQueue, ImageCache cache) {
        mConfiguration = configuration;
        mRequestQueue = requestQueue;
        mCache = cache;
    }

    public void get(final String url, final RequestListener listener) {
        ImageData cached = mCache.getImageData(url);
        if (cached != null) {
            listener.onResponse(cached, true);
            return;
        }
        // Callers get this null, immediate answer on every miss and must handle a null image.
        listener.onResponse(null, true);
        ImageRequest request = new ImageRequest(url, mConfiguration.builderListener, new Response.Listener<ImageData>() {
            @Override
            public void onResponse(ImageData response) {
                // The image is cached before the listener runs, so a get for the same URL made
                // from inside onResponse is served from the cache.
                mCache.putImageData(url, response);
                listener.onResponse(response, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures reach the listener's error method and cache nothing, so a later get for
                // that URL tries again.
                listener.onErrorResponse(error);
            }
        });
        // Volley's own response cache is off, so images are kept only in mCache.
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }
}
