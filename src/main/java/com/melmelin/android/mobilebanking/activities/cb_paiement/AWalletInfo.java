package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.io.File;

/**
 * Activité "Info" sur le paiement mobile contenant une FAQ
 */
public class AWalletInfo extends AbstractSimpleActivity {

	/**
	 * Set to false at the end of onCreate. The branch that uses it runs inside that same onCreate.
	 */
	boolean firstLoad = true;

	private WebView webView;

	private Context context = this;
	
	// construction
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsTracker.track("Affichage_WalletFAQ", this);

		// on met à jour la titlebar
		((TextView) findViewById(R.id.titlebar)).setText(getString(R.string.wallet_faq_title));

		// récupère le webView et le charge avec le fichier html approprié
		webView = (WebView) findViewById(R.id.info_webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Chargement de la FAQ depuis le dossier INFOS si elle y est, sinon
		// depuis les assets
		if (firstLoad == true) {
			// A copy of the FAQ in the app's private "INFOS" directory takes precedence over the
			// one bundled in assets/infos.
			final String filename = "faqwallet.html";
			// on récupère le dossier de la data stockées
			File dirFile = getDir("INFOS", MODE_PRIVATE);
			if (new File(dirFile.getAbsolutePath() + "/" + filename).exists()) {
				webView.loadUrl("file://" + dirFile.getAbsolutePath() + "/"
						+ filename);
			} else {
				webView.loadUrl("file:///android_asset/infos/" + filename);
			}
		}

		// on affecte la variable de classe
		firstLoad = false;
	}

	/*************************************************************
	 * MENU
	 ************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (SessionManager.getInstance().getAuthent().getToken() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(
					getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(
					getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_home_deconnect) {

			if (SessionManager.getInstance().getAuthent().getToken() == null) {
				// on lance l'activité de connexion
				startActivity(new Intent(this, AAuthent.class));
			} else {
				SessionManager.getInstance().disconnect(this);
			}

		} else if (item.getItemId() == R.id.menu_home_infos) {

			// on lance l'activité
			Intent intent = new Intent(this, ADashBoard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Both menu branches fall through to the parent handler.
		return super.onOptionsItemSelected(item);
	}

	/*****************************************************************/

	@Override
	public int getLayoutResId() {
		// retourne le layout de l'écran
		return R.layout.activity_cbwallet_info;
	}
}
