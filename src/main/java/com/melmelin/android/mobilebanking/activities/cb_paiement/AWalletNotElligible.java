package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.NiveauEligibleWallet;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

/**
 * Activité pour indiquer à l'utilisateur pourquoi il n'est pas éligible à PAYLIB et pouvoir lui donner des solutions
 */
public class AWalletNotElligible extends AbstractSimpleActivity implements DialogInterface.OnKeyListener {

	protected Authent authent = null;
	protected Context context = null;

	private int requestCode = 1; // target pour la gestion des activités chaînées

	private Button callButton;
	/**
	 * Call parameters from the PAYLIB phone parameters (GetParamsTEL). They stay null until the handler has run, and the call
	 * button then uses a default number.
	 */
	private ParamAppelTelephone telephone;

	// -----------------------------------------------------
	// la classe intérieure pour recevoir les messages des Handlers
	private Handler telephoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			telephone = null;

			if (bundle.containsKey("KParamsTel")) {
				telephone = (ParamAppelTelephone) bundle.getSerializable("KParamsTel");
				// en cas d'erreur, numéro par défaut
				if (!telephone.getCodeRetour().equalsIgnoreCase("0000")) {
					telephone.setTelephone("0123");
					telephone.setLibelleTel("Service gratuit + prix appel.");
				}
			}
			callButton.setText(telephone.getTelephone());
		}
	};

	// -----------------------------------------------------

	// construction
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// context
		context = this;

		// on récupère le niveau de non-éligibilité
		NiveauEligibleWallet niveauNotEligibleWallet = NiveauEligibleWallet.eligible;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("KNiveauNotEligibleWallet")) {
				niveauNotEligibleWallet = (NiveauEligibleWallet) extras
						.getSerializable("KNiveauNotEligibleWallet");
			}
		}

		AnalyticsTracker.track("Affichage_WalletNotEligible", context);

		// on met à jour les textes du layout en fonction
		TextView tv_raison1 = (TextView) findViewById(R.id.wallet_condition1);
		TextView tv_raison2 = (TextView) findViewById(R.id.wallet_condition2);
		TextView tv_raison_bt = (TextView) findViewById(R.id.wallet_assist_cons);
		callButton = (Button) findViewById(R.id.wallet_bt_appel);
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.track("Wallet_Clic_NotEligible_Appel", context);
				// The button can be pressed before the lookup answers, so a default number is used
				// in that case.
				if (telephone == null) {
					telephone = new ParamAppelTelephone();
					telephone.setTelephone("0123");
					telephone.setLibelleTel("(Service gratuit + prix appel)");
				}
				LaunchEventsUtils.launchCall(AWalletNotElligible.this, telephone.getTelephone());
			}

		});

		// on fixe le contenu des textes
		if (niveauNotEligibleWallet == NiveauEligibleWallet.eligible) {
			// on termine l'activité
			this.finish();
		} else if (niveauNotEligibleWallet == NiveauEligibleWallet.android) {
			// Device-level reason (NFC and OS). No assistance is offered, so the call button is
			// hidden.
			tv_raison1.setText(getString(R.string.wallet_not_el_nfc));
			tv_raison2.setText(getString(R.string.wallet_not_el_os));
			tv_raison_bt.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
		} else if (niveauNotEligibleWallet == NiveauEligibleWallet.fonctionnel) {
			// Functional reason (phone or card). The call button is shown, and its number is
			// fetched in the background.
			tv_raison1.setText(getString(R.string.wallet_not_el_tel));
			tv_raison2.setText(getString(R.string.wallet_not_el_carte));
			tv_raison_bt.setVisibility(View.VISIBLE);
			callButton.setVisibility(View.VISIBLE);
			//récupération des paramètres d'appels
			Thread thread = new Thread(new Dialogue.thread_getParamsTel(
					telephoneHandler, "", "PAYLIB"));
			thread.start();
		}
		// on met à jour la titlebar
		((TextView) findViewById(R.id.titlebar)).setText(R.string.wallet_titre);
		// context
		context = this;
		// on check le token d'authentification
		if (SessionManager.getInstance().getAuthent().getToken() != null) {
			this.authent = SessionManager.getInstance().getAuthent();
		}
		// The session check comes after the layout and the call-parameter request, so a screen
		// that is closing may still have started that request.
		if (authent == null) {
			DialogUtils.showSessionExpired(this);
			finish();
		} else {
			// on check la connexion (message d'erreur si pas de réseau)
			if (!HttpSoap.isConnected(this)) {
				DialogUtils.showNoNetwork(this);
			}
		}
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
		return super.onOptionsItemSelected(item);
	}

	/*****************************************************************/

	// QUAND L'UTILISATEUR APPUIE SUR LE BOUTON BACK DE LA TABLETTE ON TERMINE
	// L'ACTIVITE EN RENVOYANT UN CODE RETOUR KO
	@Override
	public void onBackPressed() {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public int getLayoutResId() {
		// retourne le layout de l'écran
		return R.layout.activity_cbwallet_not_elligible;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 10 with RESULT_OK shows the success message and then opens the CGU, as the next
		// step of the chain.
		if (requestCode == 10){
			if (resultCode == RESULT_OK) {
				Toast.makeText(getApplicationContext(),
						this.getString(R.string.virement_anr_authent_sms_result_success),
						Toast.LENGTH_SHORT).show();
				//on lance les CGU
				Intent intent = new Intent(context, AWalletCGU.class);
				startActivityForResult(intent, this.requestCode);
			}
		}else if (requestCode == this.requestCode) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
