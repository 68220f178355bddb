/*
 * Shows a web page whose address arrives in the KUrlAssurance extra, inside a WebView with
 * JavaScript, DOM storage and database enabled, cookies accepted and file access off. Before
 * loading, the screen closes and opens the dashboard when the inherited authent is null, and
 * closes with a toast when there is no network.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

/**
 * Activité webView simple.
 */
public class AAssuranceSimpleWebView extends AbstractSimpleActivity implements View.OnClickListener {

	private String assuranceUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		CookieManager.getInstance().setAcceptCookie(true);
		WebView mainWebView = (WebView) findViewById(R.id.webView);
		// Clears the cache on each creation so the page is not served from earlier visits.
		mainWebView.clearCache(true);


		WebSettings settings = mainWebView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setDatabaseEnabled(true);
		
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		mainWebView.setWebViewClient(new WebViewClient());


		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// Stays null when the intent has no extras.
			assuranceUrl = (String) extra.get("KUrlAssurance");
		}

		if (authent == null) {
			DialogUtils.openDashboardAfterLogout(this);
			finish();
			return;
		}
		if (HttpSoap.isNetworkAvailable(this)) {
			mainWebView.loadUrl(assuranceUrl);
		} else {
			DialogUtils.showNoConnectionToast(this);
			finish();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.assurance2_simple_web_view;
	}

	@Override
	public void onClick(View v) {

	}

}
