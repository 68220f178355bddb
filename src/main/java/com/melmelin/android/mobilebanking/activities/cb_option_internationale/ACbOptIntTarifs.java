package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * Permet d'afficher le document PDF des tarifs de l'option internationale
 */
public class ACbOptIntTarifs extends AbstractSimpleActivity implements View.OnClickListener {

	/**
	 * Classe principale (Eligibilite)
	 */
	private OIEligibilite eligibilite;

	/**
	 * Activite en cours
	 */
	protected Context activityContext = null;

	/**
	 * Surcharge du onBackPressed afin que la touche retour soit equivalente a valider
	 */
	@Override
	public void onBackPressed() {
		// Back closes the screen directly, the same as the Ok button and the close menu item.
		finish();
	}

	/**
	 * Click listener de l'ecran du document des tarifs
	 */
	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.optIntTarifsOk) {
			finish();
		}
	}

	/**
	 * Permet d'initialiser l'ecran et de recuperer la liste des valeurs transmises par les activites appelantes afin d'initialiser certains parametres (l'eligibilite)
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout linearHeaderTitle = (RelativeLayout) findViewById(R.id.linear_header_title);
		linearHeaderTitle.setHorizontalGravity(Gravity.LEFT);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		setActionBarElevation(false);

		//On precize l'ecran sur lequel on travail
		activityContext = this;

		// The screen closes when the Singleton has no user; authent itself is not checked here.
		Singleton singleton = Singleton.getInstance();
		if (singleton.getAuthent().getUser() == null) {
			DialogUtils.showAuthenticationError(this);
			finish();
		}

		//Chargement des donnees generees par les activites precedentes pour l'affichage des donnees
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("KOIEligibilite")) {
			//Chargement de la classe principale (Eligibilite)
			eligibilite = (OIEligibilite) extras.getSerializable("KOIEligibilite");

			// The tariff URL is appended as it stands to an embedded document viewer address, so
			// the WebView renders the PDF without an external app. The cache is cleared first so
			// an earlier copy is not shown, and JavaScript is enabled for the viewer page.
			WebView myWebView = (WebView) findViewById(R.id.cb_opt_tarifs_webview);
			//Nettoyage du cache WebView
			myWebView.clearCache(true);
			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.setWebViewClient(new Callback());
			myWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + eligibilite.getParamCaisse().getUrl());
		}
	}

	/**
	 * Permet de charger le menu d'item a afficher sur la barre d'action
	 *
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tunnel_check, menu);
		return true;
	}

	/**
	 * Permet de fermer l'ecran a partir de la barre d'actions
	 *
	 * @param item
	 * @return
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// After finishing, the call still falls through to the base class, whose result is
			// returned.
			case R.id.menu_close:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Permet de mettre a jour le menu d'item de la barre d'action
	 *
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		Singleton singleton = Singleton.getInstance();
		// Without a user the first item becomes a close action with the red check icon, so the
		// menu must hold at least one item.
		if (singleton.getAuthent().getUser() == null) {
			menu.getItem(0).setTitle(getString(R.string.menu_button_close));
			menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.icon_check_red));
		}

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public int getLayoutResId() {
		return R.layout.cb_opt_int_tarifs;
	}


	/**
	 * Garde la navigation dans la WebView
	 */
	private class Callback extends WebViewClient {

		/**
		 * Returning false lets the WebView load every link itself instead of handing it to another
		 * app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
}
