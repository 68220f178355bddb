/*
 * Shows the cloud card FAQ page in a web view. The URL is the production front URL from
 * PrefsManager followed by the cloudcard_faq string resource. A progress indicator is shown before
 * loading and hidden when the page finishes or when an SSL error stops the load.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.utils.PrefsManager;

public class ACloudCardFAQ extends AbstractSimpleActivity {



    /**
     * Builds the intent that starts this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ACloudCardFAQ.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloudcard_faq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Progress is shown before the load starts and is cleared only by the two web view client
        // callbacks below.
        showProgress();
        titleBar.setText(R.string.cc_faq_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_rouge);

        // The string resource is appended directly to the stored base URL, so that base must
        // already end where the path begins.
        final String httpGomErr = PrefsManager.getInstance(this).getUrlFrontProd() + getString(R.string.cloudcard_faq);
        WebView webView = (WebView)findViewById(R.id.cloudcard_webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler refuses the certificate and stops the load. Progress is
                // hidden here too, so the indicator does not stay on screen after a refused page.
                handler.cancel();
                hideProgress();

            }
        });
        // JavaScript is enabled before loadUrl, so the setting applies to the first page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(httpGomErr);
    }
}
