/*
 * Volley calls parseNetworkResponse with the body, and a successful result reaches the listener
 * through deliverResponse. A body that does not decode goes to the error listener given to
 * Request.
 */
package com.mitanix.dimelosdk.helpers.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mitanix.volley.NetworkResponse;
import com.mitanix.volley.ParseError;
import com.mitanix.volley.Request;
import com.mitanix.volley.Response;
import com.mitanix.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * GET request for an image: the body is kept as the raw bytes and decoded into a bitmap.
 */
public class ImageRequest extends Request<ImageData> {

    /** Gives the headers of each image request when it is sent. */
    public interface BuilderListener {
        Map<String, String> getHeaders();
    }

    private final Response.Listener<ImageData> mListener;
    private final BuilderListener mBuilderListener;

    public ImageRequest(String url, BuilderListener builderListener, Response.Listener<ImageData> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        mBuilderListener = builderListener;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The builder is asked each time headers are needed, so they reflect its state at send
        // time. Without a builder no headers are added.
        return mBuilderListener != null ? mBuilderListener.getHeaders() : new HashMap<String, String>();
    }

    @Override
    protected Response<ImageData> parseNetworkResponse(NetworkResponse response) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
        if (bitmap == null) {
            // BitmapFactory returns null for data that is not an image, such as a text body.
            return Response.error(new ParseError(response));
        }
        // The raw bytes are kept so ImageData can tell GIF and PNG from JPEG. Cache headers come
        // from the response even though CachedImageRequest turns Volley caching off.
        return Response.success(new ImageData(bitmap, response.data), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ImageData response) {
        mListener.onResponse(response);
    }
}
