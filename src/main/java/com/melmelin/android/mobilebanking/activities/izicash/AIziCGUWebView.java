/*
 * Shows a terms page in a web view, with its address taken from the KUrlIzi extra; without that
 * extra the web view stays empty.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melmelin.android.mobilebanking.R;

public class AIziCGUWebView extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The close button just runs the back behaviour, which finishes this activity.
        if (v.getId() == R.id.izi_bt_close_cgu) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.izi_cgu_webview);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("KUrlIzi")) {
                String url = bundle.getString("KUrlIzi");
                // s'il n'y a pas le https on le remplace
                if (!url.startsWith("https")) {
                    url = url.replaceFirst("^http:", "https:");
                }
                WebView webView = (WebView) findViewById(R.id.webViewCGU);
                // Clearing the cache, including disk resources, makes each visit fetch the page
                // again instead of showing a stored copy.
                webView.clearCache(true);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                // utilise le lien accompagné ou pas de l'https
                webView.loadUrl(url);
            }
        }
    }

}
