package com.mitanix.dimelosdk.helpers.requests;

import com.mitanix.volley.AuthFailureError;
import com.mitanix.volley.Request;
import com.mitanix.volley.Response;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Request with customizable headers.
 */
public abstract class MitanixRequest<T> extends Request<T> {

    private HashMap<String, String> mHeader;

    /**
     * Creates a new request with the deprecated GET-or-POST method.
     * @param url the URL to talk to.
     * @param errorListener callback for errors.
     */
    @Deprecated
    public MitanixRequest(String url, Response.ErrorListener errorListener) {
        // The delegated constructor already runs init(). This second call rebuilds the same
        // default header map.
        this(Method.DEPRECATED_GET_OR_POST, url, errorListener);
        init();
    }

    /**
     * Creates a new request with an HTTP method.
     *
     * @param method method id to perform
     * @param url the url to talk to
     * @param errorListener callback for errors.
     */
    public MitanixRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        init();
    }

    /**
     * Init custom header.
     */
    private void init() {
        mHeader = new HashMap<>();
        setHeader();
    }

    /**
     * Setup a simple header.
     */
    private void setHeader() {
        // Sends only the language part of the default locale, e.g. "fr" for fr_FR.
        putHeader("Accept-Language", Locale.getDefault().getLanguage().replace("_", "-"));
        putHeader("Accept", "application/json");
        putHeader("Accept-Charset", "utf-8");
        putHeader("Content-Type", "application/json");
        putHeader("X-Mitanix-Platform", "android");
        putHeader("X-Mitanix-Version", "1.6.4");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Lazy creation covers calls made before init() has run. The live map is returned, so
        // callers' changes are sent.
        if (mHeader == null) {
            mHeader = new HashMap<>();
        }
        return mHeader;
    }

    /**
     * A later put with the same key overwrites the default set in setHeader().
     */
    public void putHeader(String key, String value) {
        if (mHeader == null) {
            mHeader = new HashMap<>();
        }
        mHeader.put(key, value);
    }
}
