package com.mitanix.dimelosdk.helpers.requests;

import android.content.Context;

import com.mitanix.volley.Request;
import com.mitanix.volley.RequestQueue;
import com.mitanix.volley.toolbox.BasicNetwork;
import com.mitanix.volley.toolbox.DiskBasedCache;
import com.mitanix.volley.toolbox.HttpStack;
import com.mitanix.volley.toolbox.HurlStack;

import java.io.File;

public class RequestQueueFactory extends Object {
    private static final String DEFAULT_CACHE_DIR = "volley";

    public interface OnPreAddRequestListener {
        void onPreAddRequest(Request<?> request);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack A stack to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack, final OnPreAddRequestListener onPreAddRequestListener) {
        // The disk cache lives in the "volley" folder under the app cache directory.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        if (stack == null) {
            stack = new HurlStack();
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue;
        if (onPreAddRequestListener == null) {
            // Pool size 1 means a single network dispatcher, so requests reaching the network are
            // handled one at a time.
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
        } else {
            queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1) {
                @Override
                public <T> Request<T> add(Request<T> request) {
                    // The listener runs on the adding thread before the request is queued, so it
                    // can still change the request. The same request is returned.
                    onPreAddRequestListener.onPreAddRequest(request);
                    super.add(request);
                    return request;
                }
            };
        }
        // The queue is started before it is returned.
        queue.start();

        return queue;
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null, null);
    }


    public static com.mitanix.volley.RequestQueue newRequestQueue(Context context, OnPreAddRequestListener onPreAddRequestListener) {
        return newRequestQueue(context, null, onPreAddRequestListener);
    }
}
