/*
 * Shows a recap of a repayment amount for a permanent credit account, built from intent extras,
 * and sends the repayment request once the user confirms. onCreate checks the session, the network
 * and the required extras, then setupViews fills the labels and stores the amount, the contact and
 * the legal text in fields. The confirm button starts a background thread with the session token,
 * account id and amount. responseHandler receives that thread's reply, reads the same fields to
 * build the acknowledgement texts, and starts the acknowledgement screen. Two layouts, recap and
 * legal mentions, are toggled in place, and only one is visible at a time.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentRembourse;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

/**
 * The Class ACreditPermanentRembourseRecap.
 */
public class ACreditPermanentRembourseRecap extends AbstractSimpleActivity implements
		DialogInterface.OnKeyListener, View.OnClickListener
{

	/** Item. */
	private CompteInterneSynt compte;
	/**
	 * Raw amount string from the extra "KMontantCreditPerm". It is parsed with Double.valueOf both
	 * in setupViews and in responseHandler, and it is sent unchanged in the request. It stays null
	 * when that extra is absent.
	 */
	private String montant;
	private CreditPermanent credit;
	/**
	 * Stays empty unless the product code matches one of the two codes tested in setupViews. It is
	 * reused in the acknowledgement text.
	 */
	private String libelleCredit = "";
	/**
	 * Forwarded as is to the acknowledgement screen, and stays empty when the extra is missing.
	 */
	private String mentionsLegales = "";

	/** Telephone de contact. */
	ParamAppelTelephone telContact;

	/** The thread. */
	private Thread thread;

	// ##########################################################
	// ########################## Core ##########################

	@Override
	public void onClick(View v) {
		// Only the confirm button calls the server. The other ids either open the contact screen
		// or swap which of the two layouts is visible.
		int id = v.getId();
		if(id == R.id.bt_finance_confirm){
			// Envoi de la requête
			showProgress(this);
			// The thread reports back through responseHandler, not by return value. The reference
			// is kept so that onKey can interrupt it while it is still running.
			thread = new Thread(new Dialogue.thread_getCreditsPermanentRembourse(responseHandler, authent.getSessionToken(), compte.getAccountId(),
					montant));
			thread.start();
		}else if(id == R.id.bt_finance_contact){
			openCreditPermanentContact();
		}else if(id == R.id.bt_finance_mentions){
			// Cacher recap
			findViewById(R.id.credit_perm_layout_recap).setVisibility(View.GONE);
			// afficher mentions
			findViewById(R.id.credit_perm_layout_mentions).setVisibility(View.VISIBLE);
		} else if(id == R.id.bt_retour_recap){
			// Afficher recap
			findViewById(R.id.credit_perm_layout_recap).setVisibility(View.VISIBLE);
			// Cacher mentions
			findViewById(R.id.credit_perm_layout_mentions).setVisibility(View.GONE);
		}
	}
	@Override
	public int getLayoutResId() {
		return R.layout.creditpermanent_rembourse_recap;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Titre de l'écran
		((TextView) findViewById(R.id.titlebar)).setText(R.string.credit_perm_title);

		// When there is no session, nothing else is set up, so the fields keep their defaults
		// until finish takes effect.
		if (authent == null) {
			DialogUtils.showSessionExpired(this);
			finish();
		}
		else if (HttpSoap.isNetworkAvailable(ACreditPermanentRembourseRecap.this)) 
		{
			final Bundle extras = getIntent().getExtras();
			// Both the account and the credit extras are required. Without either one, the user
			// sees a technical error toast, an event is tracked and the screen closes.
			if (extras != null && extras.containsKey("KItemSynthese")
					&& extras.containsKey("KItemCreditPerm")) {

				compte = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
				credit = (CreditPermanent) extras.getSerializable("KItemCreditPerm");

				// Only compte is checked for null, because setupViews dereferences it. credit is
				// only forwarded.
				if (compte != null) {
					setupViews(extras);
				}
				else {
					Toast.makeText(ACreditPermanentRembourseRecap.this, getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
					Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", this.context);
					finish();
				}

			}
			else {
				Toast.makeText(ACreditPermanentRembourseRecap.this, getString(R.string.technical_error), Toast.LENGTH_LONG)
						.show();
				Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", this.context);
				finish();
			}
		}
		else {
			// Without network, the dialog is shown but the activity is not finished and no views
			// are filled.
			DialogUtils.showNoConnection(this);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

		// Reacts only to the first back-key press, which is a key-down event with a repeat count
		// of 0. It always returns false, so the key event is never consumed here.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {

				case KeyEvent.KEYCODE_BACK:

					if (event.getRepeatCount() == 0) {
						// Gestion du bouton back lors des threads
						if (thread != null && thread.isAlive()) {
							// The running request is abandoned by interrupting its thread, hiding
							// the progress indicator and closing the screen. When no request is
							// alive, back does nothing here.
							thread.interrupt();
							hideProgress();
							finish();
						}
					}
					break;
			}

		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// For the disconnect item, a null session token sends the user to authentication;
		// otherwise the keyboard and menu are closed. Every item still reaches the superclass
		// handler.
		if (item.getItemId() == R.id.menu_home_deconnect) {

			Singleton s = Singleton.getInstance();
			if (s.getAuthent().getSessionToken() == null) {
				// On est à l'étape "connexion"
				startActivity(new Intent(this, AAuthent.class));

			}
			else {
				hideKeyboardAndCloseMenu();
			}

		}
		else if (item.getItemId() == R.id.menu_home_infos) {
			final Intent intent = new Intent(this, ADashBoard.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing dashboard forward and finishes the
			// activities above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		Singleton s = Singleton.getInstance();
		// Expects the inflated menu to have at least two items, because item index 1 is retitled.
		// Both branches set the same icon, and only the title changes.
		if (s.getAuthent().getSessionToken() == null) {
			// Ecran authent
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));

		}
		else {
			// Ecran général après authent
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.btn_deconnecter));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	private void setupViews(final Bundle extras) {
		// Libellé credit
		if(compte.getProductCode().equalsIgnoreCase("CDCT")){
			libelleCredit = getString(R.string.credit_perm_lib_izicarte);
		}else if(compte.getProductCode().equalsIgnoreCase("CTEO")){
			libelleCredit = getString(R.string.credit_perm_lib_teoz);
		}
		// Libellé complet crédit
		((TextView) findViewById(R.id.credit_perm_info_header)).setText(String.format("%1$s %2$s", libelleCredit, compte.getAccountNumber()));
		String libelleFinal = String.format("%1$s %2$s", getString(R.string.credit_perm_rembourse_recap), libelleCredit);
		((TextView) findViewById(R.id.credit_perm_lib_rembourse_recap)).setText(libelleFinal);
		// Gestion des boutons
		((Button) findViewById(R.id.bt_finance_confirm)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_finance_mentions)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_finance_contact)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_retour_recap)).setOnClickListener(this);
		// Montant
		if(extras.containsKey("KMontantCreditPerm")){
			montant = extras.getString("KMontantCreditPerm");
			// A value that is not numeric makes Double.valueOf throw NumberFormatException. For
			// example, "150.5" becomes 150.5 before formatting.
			Double actualMontant = Double.valueOf(montant);
			String libelleMontantFormat = Dialogue.formatAmount("c", actualMontant, false);
			((TextView) findViewById(R.id.credit_perm_montant_demande)).setText(libelleMontantFormat);
			// The "#MONTANT#" placeholder in the resource string is replaced by the formatted
			// amount.
			String libelleMontantEcheance = getString(R.string.credit_perm_lib_echeance_rembourse).replace("#MONTANT#", Dialogue.formatAmount("c", actualMontant, false));
			((TextView) findViewById(R.id.lib_echeance_rembourse)).setText(libelleMontantEcheance);
		}
		// Récupération info conseiller
		if (extras.containsKey("KTelContactCreditPerm")) {
			telContact = (ParamAppelTelephone) extras.getSerializable("KTelContactCreditPerm");
		}
		// Récupération des mentions légales
		if (extras.containsKey("KMentionsLegalesCreditPerm")) {
			mentionsLegales = extras.getString("KMentionsLegalesCreditPerm");
			// Web view.
			WebView webViewMentions = (WebView) findViewById(R.id.mentions_legales_finance_recap);

			// The stored fragment is wrapped in html and body tags and loaded with no base URL.
			// Making the WebView non-focusable keeps it from taking focus.
			webViewMentions.loadDataWithBaseURL(null,"<html><body>"+mentionsLegales+"</body></html>", "text/html", "UTF-8", null);
			webViewMentions.setFocusable(false);
		}
	}

	// ############################ Threads ##########################
	/** The response handler. */
	private Handler responseHandler = new Handler() {

		// Appelé lors de la réception de la réponse du thread
		// de remboursement
		@Override
		public void handleMessage(Message message) {
			CreditPermanentRembourse resp;

			resp = (CreditPermanentRembourse) message.getData().getSerializable("KCreditPermanentRembourse");

			if (resp != null) {

				// The "0000" return code is the only success branch. Any other code is parsed as
				// an integer, so a non-numeric code throws NumberFormatException.
				if (resp.getReturnCode().equalsIgnoreCase("0000")) {

					// Le remboursement s'est bien passé
					String libelle = getString(R.string.credit_perm_lib_rembourse_accuse);
					boolean isDemandeTypeTrois = false;
					String reponseDebut = "";
					// Request type 1 gets one opening phrase, and every other type gets the other.
					// Type 3 also sets the flag passed as "KMDemandes3CreditPerm".
					if(resp.getRequestType() == 1){
						// Demande de type 1
						reponseDebut = "Votre demande de remboursement";
					}else{
						// Autre type de demande
						reponseDebut = "La demande de remboursement anticipé";
						if(resp.getRequestType() == 3){
							isDemandeTypeTrois = true;
						}
					}
					libelle = libelle.replace("#LIBDEBUT#", reponseDebut);
					// For example, this gives "L numéro 123" from libelleCredit and the account
					// number.
					libelle = libelle.replace("#CREDIT#", libelleCredit+" numéro "+compte.getAccountNumber());
					libelle = libelle.replace("#DATE#", resp.getDate());
					String finalMontant = Dialogue.formatAmount("C", Double.valueOf(montant), false);
					String montantRemb = getString(R.string.credit_perm_lib_mt_rembourse_accuse);
					montantRemb = montantRemb.replace("#MONTANT#", finalMontant);

					// On lance l'écran d'accusé réception
					Intent intent = new Intent(ACreditPermanentRembourseRecap.this, ACreditPermanentRembourseAccuse.class);
					intent.putExtra("KItemSynthese", compte);
					intent.putExtra("KTelContactCreditPerm", telContact);
					intent.putExtra("KMontantCreditPerm", montant);
					intent.putExtra("KMentionsLegalesCreditPerm", mentionsLegales);
					intent.putExtra("KItemCreditPerm", credit);
					intent.putExtra("KLibDemandeCreditPerm", libelle);
					intent.putExtra("KMLibontantCreditPerm", montantRemb);
					intent.putExtra("KMDemandes3CreditPerm", isDemandeTypeTrois);
					startActivity(intent);


				}
				else {
					if (Integer.parseInt(resp.getReturnCode()) == 9998) {
						// Progress is not hidden inside this branch, but the call at the end of
						// handleMessage hides it.
						startPulsar();

					}
					else {
						hideProgress();
						Toast.makeText(ACreditPermanentRembourseRecap.this, resp.getReturnMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				hideProgress();
				Toast.makeText(ACreditPermanentRembourseRecap.this, getString(R.string.technical_error),
						Toast.LENGTH_LONG).show();
				Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
			// Runs after every branch, so the progress indicator is hidden whatever the outcome.
			hideProgress();
		}
	};

}
