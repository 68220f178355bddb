/*
 * Shows the customer's phone number from the session coordinates with its middle characters
 * masked, and offers three buttons: cancel, confirm, or report the number as wrong. Confirm
 * gathers card identifiers from the mobile-payment entries passed in the "EXTRAS" extra and sends
 * a wallet update on a background thread. "Not my number" fetches phone parameters on another
 * thread. Each request first shows progressDialog, and the matching Handler dismisses it on the
 * main thread before acting on the reply, so onClick must create the dialog before either handler
 * can run.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfoMajWallet;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ShortInfosCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Activité de confirmation du numéro de mobile associé au compte PAYLIB du
 * client
 */
public class AWalletCreationTel extends AbstractSimpleActivity implements DialogInterface.OnKeyListener,
		View.OnClickListener {

	/**
	 * Set in onCreate only when the session holds a token; if it stays null, the session-expired
	 * dialog is shown and the activity finishes.
	 */
	protected Authent authent = null;
	protected Context context = null;

	/**
	 * Both child activities launched from the handlers, ACBWalletCreationFin and ACBWalletMajTel,
	 * use this same code.
	 */
	private int requestCode = 1; // target pour la gestion des activités chaînées

	/**
	 * Cards with their mobile-payment entries, read from the launching intent; used only when the
	 * user confirms.
	 */
	private ArrayList<ShortInfosCB> cartesMobile;
	private TextView numSecu;
	private Button bt_annuler;
	private Button bt_confirmer;
	private Button btNotNum;
	/**
	 * Kept so that onKey can interrupt the update request; the phone-parameter thread is never
	 * stored, so a back press during that request is not caught by onKey.
	 */
	private Thread updateWalletThread;
	private AbonneCoordonneesResult coordonnees;
	private ProgressDialog progressDialog;

	// -----------------------------------------------------
	// la classe intérieure pour recevoir les messages des Handlers
	private Handler handlerUpdateWallet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply from thread_MajWallet arrives under "KMajWallet"; when it is null, the
			// else branch shows a technical-error toast and logs an analytics event.
			Bundle bundle = msg.getData();
			RetourObject retour = (RetourObject) bundle
					.getSerializable("KMajWallet");
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (retour != null) {
				// tout est bon
				if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
					// construction et lancement de l'activité suivante
					Intent intent = new Intent(AWalletCreationTel.this,
							ACBWalletCreationFin.class);
					startActivityForResult(intent, requestCode);
				} else {
					Toast.makeText(AWalletCreationTel.this, retour.getMessage(),
							Toast.LENGTH_LONG).show();
					// The return code is parsed as an integer, and only 9998 leads to anything
					// beyond the toast.
					switch (Integer.parseInt(retour.getCodeRetour())) {
					case 9998:
						DialogUtils.showSessionExpired(AWalletCreationTel.this);
						finish();
						break;
					default:
						break;
					}
				}

			} else {
				Toast.makeText(AWalletCreationTel.this,
						getString(R.string.technical_error), Toast.LENGTH_LONG)
						.show();
				AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie",
						context);
			}

		}
	};
	// -----------------------------------------------------

	private Handler telephoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			ParamAppelTelephone telephone = null;

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// If the key is absent, telephone stays null and ACBWalletMajTel receives a null
			// "KParamsTel" extra.
			if (bundle.containsKey("KParamsTel")) {
				telephone = (ParamAppelTelephone) bundle
						.getSerializable("KParamsTel");
			}

			Intent intent = new Intent(AWalletCreationTel.this,
					ACBWalletMajTel.class);
			intent.putExtra("KParamsTel", telephone);
			startActivityForResult(intent, requestCode);

		}
	};

	// construction
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The result is preset to RESULT_OK below, so the caller sees OK unless onKey switches it
		// to RESULT_CANCELED during a wallet update.
		super.onCreate(savedInstanceState);

		// pas besoin du titre
		getSupportActionBar().hide();

		// context
		context = this;

		// on initialise le code retour de cette activité "OK"
		setResult(RESULT_OK, null);

		// on récupère les extras et coordonnées
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cartesMobile = (ArrayList<ShortInfosCB>) extras.get("EXTRAS");
			// The coordinates come from the session, not from the intent; the masking step below
			// reads the phone number from them.
			coordonnees = SessionManager.getInstance().getCoordonnees();
		} else {
			// problem
			this.finish();
		}

		// on initialise les composants graphiques
		bt_annuler = (Button) findViewById(R.id.bt_creation_wallet_tel_annuler);
		bt_annuler.setOnClickListener(this);
		bt_confirmer = (Button) findViewById(R.id.bt_creation_wallet_tel_confirmer);
		bt_confirmer.setOnClickListener(this);
		btNotNum = (Button) findViewById(R.id.wallet_not_num);
		btNotNum.setOnClickListener(this);
		numSecu = (TextView) findViewById(R.id.wallet_num_secu);

		// on check le token d'authentification
		if (SessionManager.getInstance().getAuthent().getToken() != null) {
			this.authent = SessionManager.getInstance().getAuthent();
		}
		// authent is still null here exactly when the session token was null.
		if (authent == null) {
			DialogUtils.showSessionExpired(this);
			finish();

		} else {
			// on masque le numéro de téléphone sauf ses deux premiers et deux
			// derniers caractères
			if (HttpSoap.isConnected(this)) {
				String sNumSecu = coordonnees.getTel();
				// A number that already contains an "X" is shown unchanged.
				if (!sNumSecu.contains("X")) {
					String sXX = "";
					// Adds one "X" for each character except the first two and last two. For
					// example, "0612345678" (10 chars) gets 6 Xs and becomes "06XXXXXX78"; a
					// 4-character number is left as it is.
					for (int i = 2; i < sNumSecu.length() - 2; i++) {
						sXX += "X";
					}
					sNumSecu = sNumSecu.substring(0, 2) + sXX
							+ sNumSecu.substring(sNumSecu.length() - 2);
				}
				numSecu.setText(sNumSecu);
			} else {
				DialogUtils.showNoNetwork(this);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.bt_creation_wallet_tel_annuler) {
			finish();

		} else if (v.getId() == R.id.wallet_not_num) {
			// on crée et configure la dialog de progression

			try {
				// Any exception while building or showing the dialog is ignored, and the request
				// thread below still starts.
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog
						.setMessage(getString(R.string.common_progress_loading));
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
			} catch (Exception e) {
			}

			// creation du thread
			Thread thread = new Thread(new Dialogue.thread_getParamsTel(telephoneHandler, "",
					"PAYLIB"));
			// The reply arrives in telephoneHandler, which dismisses the dialog and opens
			// ACBWalletMajTel.
			thread.start();

		} else if (v.getId() == R.id.bt_creation_wallet_tel_confirmer) {

			// on crée et configure la dialog de progression

			progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			progressDialog
					.setMessage(getString(R.string.common_progress_loading));
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMax(100);
			progressDialog.setOnKeyListener(this);
			progressDialog.show();

			// on récupère les cartes de gid 99999
			ArrayList<String> listTemp = new ArrayList<String>();
			// Walks every card and each of its mobile-payment entries. An entry adds its card
			// identifier only when its manager id equals "99999", so the list is empty when
			// nothing matches and keeps any repeats.
			for (int i = 0; i < cartesMobile.size(); i++) {
				for (int j = 0; j < cartesMobile.get(i).getListPaiementMobile().size(); j++) {

					if (cartesMobile.get(i).getListPaiementMobile().get(j).getIdtGestrPortfCart()
							.equals("99999")) {
						listTemp.add(cartesMobile.get(i).getListPaiementMobile().get(j).getIdntSuppCart());
					}
				}
			}

			// on construit les infos de mise à jour
			InfoMajWallet majWallet = new InfoMajWallet();
			majWallet.setListNumCarte(listTemp);
			// The action code 1 and manager id "99999" are sent together with the card list
			// filtered on that same id.
			majWallet.setCodeActnGestWall(1);
			majWallet.setIdAbonne(authent.getNumeroAbonne());
			majWallet.setIdtGestrPortfCart("99999");

			updateWalletThread = new Thread(new Dialogue.thread_MajWallet(
					handlerUpdateWallet, SessionManager.getInstance().getAuthent().getToken(), majWallet));
			updateWalletThread.start();
		}
	}

	// QUAND L'UTILISATEUR PRESSE LE BOUTON RETOUR PENDANT L'EXECUTION D'UN
	// THREAD =
	// ON INTERROMPT CE THREAD
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only the first back key-down is handled (repeat count 0), so holding the key does not
		// run this again.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// When no update thread is alive, for example during the phone-parameter request, a
			// back press does nothing here.
			if (updateWalletThread != null && updateWalletThread.isAlive()) {
				// on kill le thread
				updateWalletThread.interrupt();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// on finit cette activité;
				this.setResult(RESULT_CANCELED);

				finish();
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's own key handling still runs.
		return false;
	}

	@Override
	public int getLayoutResId() {
		// retourne le layout de l'écran
		return R.layout.activity_cbwallet_creation_tel;
	}

}
