/*
 * Object exposed to a WebView's JavaScript; once added with addJavascriptInterface, its annotated
 * methods can be called from page scripts.
 */
package com.melmelin.android.mobilebanking.utils;

import android.webkit.JavascriptInterface;

import timber.log.Timber;

public class PostInterceptJavascriptInterface {
    private InterceptingWebViewClient.InterceptingWebViewClientListener listener;

    public PostInterceptJavascriptInterface(InterceptingWebViewClient.InterceptingWebViewClientListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the WebView's JavaScript bridge thread, not the main thread, so the listener
     * receives data off the UI thread.
     */
    @JavascriptInterface
    public void customSubmit(String data) {
        Timber.i("PostInterceptJavascriptInterface", "Submit data: " + data);
        listener.onRequestError(data);
    }

    @JavascriptInterface
    public void customAjax(String url, String data, String dest) {
        Timber.i("PostInterceptJavascriptInterface", "Submit data: " + url + " " + data + " " + dest);

    }
}
