package com.melmelin.android.mobilebanking.activities.virement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.ListePaysSansBic;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

/**
 * Screen for adding an external beneficiary account from holder name, IBAN and, depending on the
 * country, BIC. The result is returned to the caller through setResult.
 */
public class AVirementAddExternalAccount extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener {

	private Handler handler;	// handler pour la gestion du retour de la requête

	private Thread requestThread;	// Description du thread de la requête

	private EditText holderField;		// Champ titulaire du compte
	private EditText ibanField;		// Champ code IBAN
	private EditText bicField;		// Champ code BIC

	private ListePaysSansBic listePaysSansBic;

	private LinearLayout bicLayout;

	// Code pays saisi
	private String countryCode;

	private boolean ajoutCptExtFr;
	private boolean ajoutCptExtHorsFr;
	private String codesVirFr = "";


	/**
	 * Retourne le layout de l'activity relatif à la saisie des informations pour l'ajout d'un bénéficiaire
	 * @return resource
	 */
	@Override
	public int getLayoutResId() {
		return R.layout.virement_add_external_account;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Titre de l'activity
		((TextView)findViewById(R.id.titlebar)).setText(R.string.virement_anr_add_external_account_title);

		holderField = (EditText) findViewById(R.id.virement_anr_credit_account_holder_editext);
		ibanField = (EditText) findViewById(R.id.virement_anr_credit_account_code_iban);
		bicField = (EditText) findViewById(R.id.virement_anr_credit_account_code_bic);
		bicLayout = (LinearLayout)findViewById(R.id.bic_layout);
		//Affichage par défaut
		bicLayout.setVisibility(View.GONE);

		// Listener pour le bouton d'ajout du compte externe
		findViewById(R.id.button_add_external_account).setOnClickListener(this);

		// Récupération du bundle
		Bundle extras = getIntent().getExtras();
		// Without extras, both permission flags stay false, so validation refuses every IBAN.
		if (extras != null) {

			// Message des délais
			showDelayMessages(extras);

			// Récupération de la liste des pays sans BIC
			if(extras.containsKey("KListeSansBic")) {
				// When this list is absent, the BIC field is always shown and required once a
				// country is read.
				listePaysSansBic = (ListePaysSansBic)extras.getSerializable("KListeSansBic");
			}

			// Critères de validation de l'IBAN
			if(extras.containsKey("KAjoutCptExtFr")) {
				ajoutCptExtFr = extras.getBoolean("KAjoutCptExtFr", false);
			}
			if(extras.containsKey("KAjoutCptExtHorsFr")) {
				ajoutCptExtHorsFr = extras.getBoolean("KAjoutCptExtHorsFr", false);
			}
			if(extras.containsKey("KCodesVirFR")) {
				codesVirFr = extras.getString("KCodesVirFR");
			}
		}

		// The focus listener toggles the BIC field only after more than 10 characters, while the
		// text watcher warns from 2 characters on.
		ibanField.setOnFocusChangeListener(createIbanFocusListener());

		// Listener pour le champ IBAN afin d'avertir si le type de compte ne peut pas être ajouté

		ibanField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit once two characters exist, so a refused country brings the
				// dialog back on each further keystroke.
				if(ibanField.getText().length() >= 2){
					String codePays = ibanField.getText().toString().substring(0,2);
					showIbanCountryError(codePays);
				}
			}
		});

		// Handler pour la gestion du retour de la requête
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// test si un objet est renvoyé par la requête
				RetourObject kAddExternalAccount = (RetourObject) message.getData().getSerializable("KAddExternalAccount");
				if (kAddExternalAccount != null) {
					// code OK
					if (kAddExternalAccount.getCodeRetour().equalsIgnoreCase("0000")) {

						// Code "0000" is the only success: the caller gets RESULT_OK and this
						// screen closes.
						Intent i = new Intent(AVirementAddExternalAccount.this, AListVirementsBenef.class);
						AVirementAddExternalAccount.this.setResult(RESULT_OK, i);
						finish();
					}
					// Code de retour 9998
					else if (Integer.parseInt(kAddExternalAccount.getCodeRetour()) == 9998)
					{
						// Code 9998 is handled apart from the other error codes, whose label is
						// shown as a toast.
						startPulsar();
					}
					else{
						// Affichage du message d'erreur
						Toast.makeText(AVirementAddExternalAccount.this,kAddExternalAccount.getLibelleRetour() , Toast.LENGTH_LONG).show(); 
					}
				} else {
					// A missing result object counts as a request that did not complete, and is
					// tracked as such.
					Toast.makeText(AVirementAddExternalAccount.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();            
					// Suivi Tag
					Tag.tracker.sendEvent("Affichage_popup_Requete_non_aboutie", AVirementAddExternalAccount.this.context);

				}
				// Reached on every branch, so the progress indicator never stays up after a reply.
				hideProgress();
			}
		};
	}

	/**
	 * Affiche les pop-up d'avertissement de validateur IBAN
	 * @param codePays
	 */
	private void showIbanCountryError(String codePays) {

		// Picks the flag matching the IBAN's category (France-like or not) and returns when that
		// category is allowed. The dialog therefore only appears for a refused category, and the
		// message below is never left empty.
		if((codePays.equalsIgnoreCase("FR") || codesVirFr.contains(codePays.toUpperCase())) ? ajoutCptExtFr : ajoutCptExtHorsFr) {
			return;
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		String message = "";

		// The contains call is a substring test on the codesVirFr string, not a lookup in a list.
		if((codePays.equalsIgnoreCase("FR") || codesVirFr.contains(codePays.toUpperCase()))) {
			if(!ajoutCptExtFr) {
				message = getString(R.string.virement_external_account_error_iban_fr);
			}
		}
		else {
			if(!ajoutCptExtHorsFr) {
				message = getString(R.string.virement_external_account_error_iban_hors_fr);
			}
		}

		alertDialog.setTitle(R.string.virements_button_add_external_account);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setNegativeButton(R.string.virement_add_dialog_alert_annuler, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel opens the dashboard without finishing this activity.
				Intent i = new Intent(AVirementAddExternalAccount.this, ADashBoard.class);
				startActivity(i);
			}
		});

		alertDialog.setPositiveButton(R.string.virement_add_dialog_alert_valider, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.create().show();
	}

	/**
	 * Gère la touche "back" du téléphone pendant la requête
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Gestion appui bouton retour du téléphone
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first key-down counts, so holding back does not repeat it. Back only
				// cancels while the request thread is alive.
				if (event.getRepeatCount() == 0) {
					// On vérifie si le Thread de la requête est en cours
					if(requestThread != null && requestThread.isAlive()){
						// On stoppe le Thread
						requestThread.interrupt();
						hideProgress();
						finish();
					}
				}
				break;
			}
		}
		// The key is never consumed, so the dialog keeps its normal back handling.
		return false;
	}

	/**
	 * Construit le listener pour la perte de focus du champ IBAN afin
	 * d'afficher ou de masquer le champ BIC
	 */
	private View.OnFocusChangeListener createIbanFocusListener() {
		// Listener sur le champ IBAN
		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(!hasFocus && ibanField.getText().length() > 10){

					// Uppercased here because isSepaCountry compares against codesVirFr with a
					// case-sensitive contains.
					countryCode = ibanField.getText().toString().toUpperCase().substring(0,2);

					if(isSepaCountry()) {
						if(!ajoutCptExtFr) {
							Toast.makeText(AVirementAddExternalAccount.this, getString(R.string.virement_external_account_error_iban_fr), Toast.LENGTH_LONG).show();
						}
					}
					else {
						if(!ajoutCptExtHorsFr) {
							Toast.makeText(AVirementAddExternalAccount.this, getString(R.string.virement_external_account_error_iban_hors_fr), Toast.LENGTH_LONG).show();
						}
					}

					// Shorter IBANs leave the BIC field as it was.
					updateBicVisibility();
				}
			}

		};
		return onFocusChangeListener;
	}

	/**
	 * Vérifie si le code pays est "FR" ou fait partie des codes de virement France
	 * @return
	 */
	private boolean isSepaCountry() {
		// Expects countryCode to be set and uppercased before the call.
		return countryCode.equalsIgnoreCase("FR") || codesVirFr.contains(countryCode);
	}

	/**
	 * Lance la requête AddExternalAccount
	 */
	private void sendAddAccountRequest() {

		// Test de connexion réseau
		if (HttpSoap.isNetworkAvailable(this) == true) {
			// Affichage de la ProgressBar avec message d'attente
			showProgress(this, 100, false);

			// Création du nouveau Thread pour la requête AddExternalAccount
			requestThread = new Thread(new Dialogue.thread_AddExternalAccount(handler, Singleton.getInstance().getAuthent().getSessionID(), bicField.getText()
					.toString(), ibanField.getText().toString(), holderField.getText()
					.toString()));
			// Lancement du Thread
			requestThread.start();
		} else {
			DialogUtils.showNoConnectionToast(this);
		}
	}

	/**
	 * Affiche ou masque le code BIC selon les pays
	 */
	private void updateBicVisibility() {

		// Récupération des codes des pays sans BIC
		if(listePaysSansBic == null) {
			// With no list, the BIC is treated as required for every country.
			bicLayout.setVisibility(View.VISIBLE);
		}
		else {
			if(isCountryWithoutBic()) {
				bicLayout.setVisibility(View.GONE);
			}
			else {
				bicLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Vérifie si le code pays fait partie de la liste des codes pays sans BIC
	 */
	private boolean isCountryWithoutBic() {

		// Parcours de la liste des codes pays
		for(String codePays : listePaysSansBic.getListCodePays()){

			// Si le code saisi correspond à un code pays de la liste
			if(countryCode.equalsIgnoreCase(codePays)){
				// The match ignores case, so list entries may be in either case.
				return true;
			}
		}
		return false;
	}

	/**
	 * Lors du clic de l'utilisateur, initiation la requête AddExternalAccount
	 */
	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.button_add_external_account && validateForm()) {

			if (Constants.enabledCopy) {
				// The tracking event is only sent when Constants.enabledCopy is set.
				A4S.get(context).trackEvent(1003L, "");
			}

			sendAddAccountRequest();
		}
	}
	
	/**
	 * Vérifie que les conditions pour la création du IBAN sont réunis
	 * @return
	 */
	private boolean validateForm() {

		// Conditions IBAN
		if(ibanField.getText().length() > 2) {

			// Recomputed on submit so validation does not depend on the IBAN field having lost
			// focus.
			countryCode = ibanField.getText().toString().toUpperCase().substring(0, 2);

			// Must run before the BIC check below, which reads the layout's visibility.
			updateBicVisibility();

			if(isSepaCountry()) {
				if(!ajoutCptExtFr) {
					Toast.makeText(this, getString(R.string.virement_external_account_error_iban_fr), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			else {
				if(!ajoutCptExtHorsFr) {
					Toast.makeText(this, getString(R.string.virement_external_account_error_iban_hors_fr), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			if(holderField.getText().length() == 0) {
				Toast.makeText(this, getString(R.string.virement_external_account_holder_error_toast), Toast.LENGTH_LONG).show();
				return false;
			}
			if(bicLayout.getVisibility() == View.VISIBLE && bicField.getText().length() == 0) {
				Toast.makeText(this, getString(R.string.virement_external_account_code_bic_error_toast), Toast.LENGTH_LONG).show();
				return false;
			}
			return true;
		}
		// An empty field and a 1–2 character IBAN get different messages. Neither reaches the
		// request.
		if(ibanField.getText().length() == 0){
			Toast.makeText(this, getString(R.string.virement_external_account_code_iban_error_toast), Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(this, getString(R.string.virement_external_account_error_long_iban), Toast.LENGTH_LONG).show();
		}

		return false;
	}


	/**
	 * Affiche le message des délais de virement transmis dans le bundle
	 * @param extras
	 */
	private void showDelayMessages(Bundle extras) {
		// Both keys must be present. A value of 0 means no delay is given for that case.
		if(extras.containsKey("KDelaiVirFr") && extras.containsKey("KDelaiVirHorsFr")) {
			// Lecture et mise en place du contenu message
			int delaiVirFr = extras.getInt("KDelaiVirFr");
			// For example, 0 and 3 use cas1 with 3; 2 and 0 use cas4 with 2; 2 and 2 use cas2 with
			// 2; 2 and 5 use cas3 with both.
			int delaiVirHorsFr = extras.getInt("KDelaiVirHorsFr");

			// Si seul le délai hors France est renseigné
			if(delaiVirFr == 0 && delaiVirHorsFr != 0) {
				showInfoDialog(getString(R.string.virement_add_dialog_alert_message_cas1, delaiVirHorsFr)); 
			}
			else if(delaiVirFr != 0 && delaiVirHorsFr == 0) {
				// Si seul le délai France est renseigné
				showInfoDialog(getString(R.string.virement_add_dialog_alert_message_cas4, delaiVirFr)); 
			}
			else if(delaiVirFr == delaiVirHorsFr) {
				// Si les deux délais sont identiques
				showInfoDialog(getString(R.string.virement_add_dialog_alert_message_cas2, delaiVirFr));
			}
			else {
				// Si les deux délais sont différents
				showInfoDialog(getString(R.string.virement_add_dialog_alert_message_cas3, delaiVirFr, delaiVirHorsFr));
			}
		}
	}

	/**
	 * Affiche le message d'information du délai
	 * @param message
	 */
	private void showInfoDialog(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setPositiveButton(R.string.common_ok, null);
		alertDialog.setTitle(this.getResources().getString(R.string.virement_anr_add_external_account_title));
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}
}
