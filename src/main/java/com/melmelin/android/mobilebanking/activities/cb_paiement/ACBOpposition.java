/*
 * Shows the card opposition help page in a WebView. It prefers a copy in the app's private "INFOS"
 * directory and falls back to the bundled asset when that file is absent. Its client sends tel:
 * links to the phone dialer and, after each page load, sets the Roboto font on the element with id
 * 'bodyfaq'.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.io.File;

public class ACBOpposition extends AbstractSimpleActivity {
    @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         AnalyticsTracker.trackEvent("Affichage_CarteOpposition", context);
         ((TextView) findViewById(R.id.titlebar)).setText(R.string.cbwallet_opposition_title);
         WebView oppoWebView=(WebView) findViewById(R.id.opposition_webview);
         // JavaScript must be enabled for the javascript: URL run in onPageFinished.
         oppoWebView.getSettings().setJavaScriptEnabled(true);
         oppoWebView.setWebViewClient(new TelLinkWebViewClient());
         // getDir creates the directory when needed, so only the file's presence decides which
         // page loads.
         File htmlDir = getDir("INFOS", MODE_PRIVATE);
         //Verify first if local file exists
         File f = new File(htmlDir.getAbsolutePath()+"/cb_opposition.html");
         if(f.exists()){
             oppoWebView.loadUrl("file://"+htmlDir.getAbsolutePath()+"/cb_opposition.html");
         }
         else {
             oppoWebView.loadUrl("file:///android_asset/infos/cb_opposition.html");
         }
     }

    @Override
     public int getLayoutResId() {
         return R.layout.activity_cb_opposition;
     }
     private class TelLinkWebViewClient extends WebViewClient {
         @Override
         public boolean shouldOverrideUrlLoading(final WebView view, String url) {
             //Check if the URL is a dialer link
             boolean urlHandled=false;
             // Returning true keeps the WebView from loading tel: links; every other URL returns
             // false and loads in place.
             if(url.startsWith("tel:")){
                 urlHandled=true;
                 Intent intent = new Intent(Intent.ACTION_DIAL);
                 intent.setData(Uri.parse(url));
                 startActivity(intent);
             }
             return urlHandled;
         }

         @Override
         public void onPageFinished(WebView view, String url) {
             super.onPageFinished(view, url);
             view.loadUrl("javascript:document.getElementById('bodyfaq').style.fontFamily='Roboto'");
         }
     }

}
