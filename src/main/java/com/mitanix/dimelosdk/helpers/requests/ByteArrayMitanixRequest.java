/*
 * Fetches a URL and hands the raw response body, unparsed, to a listener as a byte array. The
 * shorter constructor issues a GET, and delivery passes the bytes to the listener given at
 * construction.
 */
package com.mitanix.dimelosdk.helpers.requests;

import com.mitanix.volley.NetworkResponse;
import com.mitanix.volley.Response;
import com.mitanix.volley.toolbox.HttpHeaderParser;

public class ByteArrayMitanixRequest extends MitanixRequest<byte[]> {
    private final Response.Listener<byte[]> mListener;

    public ByteArrayMitanixRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    public ByteArrayMitanixRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Cache metadata is derived from the response headers, so caching of the bytes follows
        // what the server declares.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
