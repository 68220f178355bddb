/*
 * Shows the web page whose URL arrives in the launching intent's "inter_url" extra, with
 * JavaScript enabled, the cache cleared and a progress dialog covering the load. onCreate reads
 * the URL and builds the WebView. It then installs a touch listener that logs a tracking event on
 * each press, and a WebViewClient whose onPageFinished dismisses the dialog. The dialog is shown
 * just before loadUrl, and the close button leaves through onBackPressed.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.utils.SafeProgressDialog;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ZonesInterWebView extends Activity implements View.OnClickListener {
    /** webview */
    private WebView webView;
    /**
     * Created and shown in onCreate before loading starts, then dismissed by the WebViewClient
     * once a page finishes.
     */
    private SafeProgressDialog progressDialog;

    public void onClick(View v) {
        if (v.getId() == R.id.bt_close_inter) {
            onBackPressed();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get informations
        Bundle extras = getIntent().getExtras();

        // Stays empty when there are no extras or no "inter_url" key, and that empty string is
        // what loadUrl receives.
        String url = "";
        if (extras != null) {
            if (extras.containsKey("inter_url")) {
                url = extras.getString("inter_url");
            }

        }

        setContentView(R.layout.zones_inter_webview);

        webView = (WebView) findViewById(R.id.webViewInter);
        // Passing true also drops cached disk files, so each opening fetches the content again.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (v.getId()) {
                    case R.id.webViewInter:
                        // Only ACTION_DOWN is tracked, so one tap logs one event rather than one
                        // per move or release.
                        if (event.getAction()
                                == MotionEvent.ACTION_DOWN) {
                            Tag
                                    .Companion
                                    .trackEvent("Dashboard_Clic_Tuile_Pub",
                                            getApplicationContext());
                        }
                        break;

                    default:
                        break;
                }
                // Returning true for ACTION_MOVE consumes drags so the WebView never sees them;
                // every other action returns false and reaches the WebView's own handling.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // For URLs containing this marker, overview mode plus a wide viewport zoom the page out so
        // its full width fits the screen.
        if (url.contains("int_img_")) {
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            // Handle errors

            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        progressDialog = new SafeProgressDialog(ZonesInterWebView.this);
        progressDialog.setTitle("Veuillez patienter");
        progressDialog.setMessage("Chargement en cours...");
        progressDialog.setIndeterminate(true);

        // Shown before loadUrl so it is already visible when onPageFinished dismisses it.
        progressDialog.show();

        webView.loadUrl(url);

    }
}
