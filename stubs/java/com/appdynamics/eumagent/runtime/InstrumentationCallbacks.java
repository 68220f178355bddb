/*
 * Stand-in for the AppDynamics mobile agent (com.appdynamics:appdynamics-runtime), which no
 * registry serves: the callbacks that its build-time instrumentation put into the app's code.
 * The click-listener calls set the listener, as the instrumented call did; the web-view
 * callbacks record nothing.
 */
package com.appdynamics.eumagent.runtime;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    /** Stands where the app set a click listener. */
    public static void C(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Stands where the app set a click listener given as a method reference. */
    public static void D(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Stands before a web view starts loading. */
    public static void d(WebView webView) {
    }

    /** Stands where a web view client's page finished loading. */
    public static void i(WebViewClient client, WebView view, String url) {
    }
}
