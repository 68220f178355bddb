/*
 * Opens an insurance start page in a WebView for the current environment, sending phone links to
 * the dialer and offering the shared connect/disconnect and dashboard menu. onCreate picks the
 * address and calls loadWebPage, which sets up the WebView and shows a progress dialog that closes
 * when a page finishes; onDestroy closes the dialog if it is still open.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS;
import com.melmelin.android.mobilebanking.utils.SessionManager;

public class AAssuranceHome3 extends AbstractSimpleActivity {
	
	/** Webview de l'écran d'assurance */
	private WebView webView;
	private String homeUrl;
	private ProgressDialog progressDialog;
	
	/*
	 * Méthode de gestion du lancement de l'activité
	 * @param savedInstanceState the saved instance state
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar and WebView are looked up right after super.onCreate, so the layout from
		// getLayoutResId must already be set by then.
		super.onCreate(savedInstanceState);
		
		((TextView) findViewById(R.id.titlebar)).setText(getString(R.string.assurance_home_title));
		
		/* Initialisation de la Webview */
		webView = (WebView) findViewById(R.id.AssuranceWebview);
		
		/* Redirection assurance IP */
		String utiUrl = "https://www.insurance-uti.example/Pages/Lanceur/Lanceur.aspx";
		String utiUrlIP = "https://203.0.113.104:29465/Pages/lanceur/lanceur.aspx";
		String profilName = SingletonWS.getInstance().getEnvironment();
		// Environment names containing "UTI" load the public address; any other name, or no
		// environment at all, loads the alternate address form.
		if(profilName != null && profilName.contains("UTI")) {
			homeUrl = utiUrl;
		}
		else {
			homeUrl = utiUrlIP;
		}
		
		this.loadWebPage();
		
	}
	
	/**
	 * Chargement de la page
	 */
	public void loadWebPage(){
		
		/* Cache nettoyé */
		webView.clearCache(true);
		
		/* Settings initialisés */
		WebSettings webSettings = webView.getSettings();
		// JavaScript, DOM storage and database storage are turned on before the page loads, so the
		// site's scripts find them from its first page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		
		webView.setWebViewClient(new WebViewClient(){
				
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, including later navigations; progressDialog is
				// assigned just after loadUrl, before this callback can run on the main thread.
				progressDialog.dismiss();
			}
				
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isUrlHandled = true;
				// Only tel: links are taken over and opened in the dialer; returning false for the
				// rest lets the WebView load them itself.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				}else{
					isUrlHandled = false;
				}
				return isUrlHandled;
			}
		});
		
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the WebView.
				return false;
			}
		});
		
		webView.loadUrl(homeUrl);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Veuillez patienter");
		progressDialog.setMessage("Chargement en cours...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
	
	@Override
	public void onDestroy() {
		// The dialog is closed only if it exists and is still showing, so a screen left before the
		// first page finished does not keep an open dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		
		return true;
	}
	
	/*
	 * Gestion des éléments de menu
	 * @param menu the menu
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu){
		// Item index 1 is the connect/disconnect entry; its title follows whether a session id
		// exists, with the same icon in both cases.
		if(SessionManager.getInstance().getAuthent().getSessionId() == null){
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/*
	 * Action des éléments de menu
	 * @param item the item
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_home_deconnect){
			Intent intent;
			if(SessionManager.getInstance().getAuthent().getSessionId() == null){
				intent = new Intent(this, AAuthent.class);
				startActivity(intent);
			} else {
				// Ending the session is handed to SessionManager with this activity as context.
				SessionManager.getInstance().disconnect(this);
			}
		} else if(item.getItemId() == R.id.menu_home_infos){
			Intent intent = new Intent(this, ADashBoard.class);
            // CLEAR_TOP returns to an existing dashboard instance and removes the screens stacked
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Gestion du layout
	 * (non-Javadoc)
	 * @see com.melmelin.android.mobilebanking.activities.base.BaseActivity3#getLayoutId()
	 */
	@Override
	public int getLayoutResId() {
		return R.layout.assurance_webviewer_test;
	}
	
}
