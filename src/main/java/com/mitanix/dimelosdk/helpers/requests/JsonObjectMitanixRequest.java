/*
 * Wraps a JSONObject request over the SDK's MitanixRequest base. getBody serializes the optional
 * body as UTF-8 JSON, parseNetworkResponse decodes the reply with the charset from its headers,
 * and deliverResponse hands the object to the listener. Parse failures become a ParseError on the
 * error listener.
 */
package com.mitanix.dimelosdk.helpers.requests;

import com.mitanix.volley.NetworkResponse;
import com.mitanix.volley.ParseError;
import com.mitanix.volley.Response;
import com.mitanix.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends a JSON object (if any) and reads a JSON object back; an empty body reads as an empty object.
 */
public class JsonObjectMitanixRequest extends MitanixRequest<JSONObject> {
    private final JSONObject mBody;
    private final Response.Listener<JSONObject> mListener;

    public JsonObjectMitanixRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mBody = body;
        mListener = listener;
    }

    /** GET without a body, POST with one. */
    public JsonObjectMitanixRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(body == null ? Method.GET : Method.POST, url, body, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // The body is serialized on each call, so edits made to the JSONObject after construction
        // are sent. Null means no request body.
        return mBody == null ? null : mBody.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with utf-8 when none is named.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // A body such as "" or " \n" gives an empty object. "[1]" or other JSON that is not an
            // object throws JSONException and becomes a ParseError.
            return Response.success(text.trim().isEmpty() ? new JSONObject() : new JSONObject(text),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (java.io.UnsupportedEncodingException | JSONException e) {
            // UnsupportedEncodingException comes when the header names a charset the runtime does
            // not know.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
