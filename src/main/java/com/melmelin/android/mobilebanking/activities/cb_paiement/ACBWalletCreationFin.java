/*
 * Final screen of wallet creation: it tells the user what comes next and either opens the payment
 * app or sends them to get it. onCreate sets walletPackageName and uses isWalletAppInstalled to
 * choose the texts. The button click repeats that check: it launches the app when present, or else
 * fetches the download URL on a background thread. paramsHandler gets that reply on the UI thread
 * and opens the returned URL in a browser. When the reply is missing or unsuccessful, it opens the
 * store page for walletPackageName instead.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

/**
 * This class is responsible for showing a description of the next operations for cb wallet service
 */
public class ACBWalletCreationFin extends AbstractSimpleActivity implements View.OnClickListener {

	private Button openAppButton ;

	private TextView creationText ;

	/**
	 * Package name that is checked for installation, launched, and used to build the store link.
	 * It is set once in onCreate.
	 */
	private String walletPackageName = "" ;

	private ProgressDialog loadingDialog ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.track("Affichage_WalletActif", this);
		getSupportActionBar().hide();

		openAppButton = (Button) findViewById(R.id.bt_ouvrir_appli_paiement) ;
		openAppButton.setOnClickListener(this) ;

		creationText = (TextView) findViewById(R.id.cb_wallet_creation_text) ;

		if("store".equals("dev")) {
			walletPackageName = "com.itce.ccmp.rce" ;
		} else if ("store".equals("recette")) {
			walletPackageName = "com.itce.ccmp.rce" ;
		} else {
			walletPackageName = "com.itce.ccmp" ;
		}

		if(isWalletAppInstalled()) {

			creationText.setText(getString(R.string.cb_wallet_creation_text1a)) ;
			openAppButton.setText(getString(R.string.cb_ouvrir_appli_paiement1a)) ;

		} else {

			creationText.setText(getString(R.string.cb_wallet_creation_text1)) ;
			openAppButton.setText(getString(R.string.cb_ouvrir_appli_paiement1)) ;

		}

	}

	@Override
	public void onBackPressed() {

		// Back goes to the wallet list instead of finishing normally. CLEAR_TOP drops the screens
		// above an existing list instance.
		Intent MenuIntent = new Intent(ACBWalletCreationFin.this, ACBWalletList.class) ;
		MenuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
		startActivity(MenuIntent) ;

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_ouvrir_appli_paiement) {
			AnalyticsTracker.track("Wallet_Clic_OuvrirAppliPaiement", this);
			if(isWalletAppInstalled()) {

				// Null when the package has no launchable entry point; in that case the click does
				// nothing.
				Intent i = getPackageManager().getLaunchIntentForPackage(walletPackageName) ;
				
				if(i!=null) {

					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {

					}
				}

			} else {

				try {
					loadingDialog = new ProgressDialog(this, R.style.Theme_Dialog) ;
					loadingDialog.setMessage(this.getString(R.string.common_progress_loading)) ;
					loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER) ;
					loadingDialog.setMax(100);
					loadingDialog.show() ;

				} catch(Exception e) {
				}

				// Asks for the parameter named URL_APPLI_PAYLIB. The reply reaches paramsHandler
				// under the key KParams.
				Thread thread = new Thread(new Dialogue.thread_getParams(paramsHandler, "URL_APPLI_PAYLIB", "")) ;
				thread.start();
			}

		}        
	}

	@Override
	public int getLayoutResId() { return R.layout.activity_cbwallet_creation_fin; }

	public Boolean isWalletAppInstalled() {
		Boolean isAEAInstsalled ;

		try {
			// Throws NameNotFoundException when the package is absent, and that exception is how
			// absence is detected.
			getPackageManager().getApplicationInfo(walletPackageName, 0 ) ;
			isAEAInstsalled = true ;
		} catch (PackageManager.NameNotFoundException e) {
			isAEAInstsalled = false ;
		}

		return isAEAInstsalled ;
	}
	
	private Handler paramsHandler = new Handler() {

		@Override
		public void handleMessage(Message msgWS) {
			Params result = (Params) msgWS.getData().getSerializable("KParams") ;            	
			// Dismissed before any branch runs, so the spinner goes away before a browser opens.
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss() ;
			}
			if(result != null) {

				if(result.getReturnCode().equalsIgnoreCase("0000")) {

					// On success, the address is the URL entry of the returned parameters.
					String appUrl = result.getParams().get("URL").toString() ;

					Intent browserIntent = new Intent(Intent.ACTION_VIEW);

					if("store".equals("dev") || "store".equals("recette")) {

						browserIntent.setData(Uri.parse("https://downloads.bank.example/wallet/payment_app.apk"));

					} else {
						browserIntent.setData(Uri.parse(appUrl));
					}

					startActivity(browserIntent) ;

				} else {

					// A non-success code falls back to the store page built from
					// walletPackageName, as a missing reply does below.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);

					// Lien app Wallet 
					if("store".equals("dev") || "store".equals("recette")) {

						browserIntent.setData(Uri.parse("https://downloads.bank.example/wallet/payment_app.apk"));

					} else {
						// Lien Google Play
						browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+walletPackageName));

					}

					startActivity(browserIntent) ;

				}

			} else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);

				// Lien app Wallet 
				if("store".equals("dev") || "store".equals("recette")) {

					browserIntent.setData(Uri.parse("https://downloads.bank.example/wallet/payment_app.apk"));

				} else {
					// Lien Google Play
					browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+walletPackageName));

				}

				startActivity(browserIntent) ;
			}
		}

	} ;
}
