/*
 * Runs the screen for a new withdrawal request built from the InitIzi object passed in the
 * launching intent. onCreate binds the views, then setupComptes decides whether a personal code is
 * needed and whether the user picks an account or the only one is selected at once. selectCompte
 * builds the amount list for that account from the minimum, the account's maximum and the step. On
 * validation, validateForm checks the choices, requestRetrait sends them on a background thread,
 * and controleHandler receives the answer and opens the confirmation screen. The fields
 * compteIndex, montantRetrait and codePerso carry the user's choices from the pickers to the
 * request and on to that screen.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Tag;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.entities.izicash.CpteIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitQuestionIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.util.ArrayList;

/**
 * Of the three toggle tabs, Nouveau is this screen and stays checked, EnCours is disabled, and
 * Histo opens the history screen; the class also listens for the back key on dialogs so a running
 * request can be cancelled.
 */
@Tag(name="RetraitSms")
public class AIziCashNouveau extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener, TextView.OnEditorActionListener {
	/**
	 * Initialisation du retrait izi cash
	 */
	private InitIzi    initIzi;
	/**
	 * Index du compte selectionné
	 */
	private int        compteIndex;
	/**
	 * Montant du retrait
	 */
	private int        montantRetrait       = 0;
	/**
	 * Its label doubles as selection state: validateForm treats the placeholder text as meaning
	 * that no account was chosen yet.
	 */
	private Button     compteSelectionButton;
	private Button     montantSelectionButton;
	/**
	 * Set by setupComptes; when false, the request sends "0000" as the personal code instead of
	 * the field's content.
	 */
	private boolean    codeRequired         = false;
	private EditText   codeEditText;
	private Button     validerButton;
	/**
	 * Code perso entré par l'utilisateur
	 */
	private String codePerso;
	/**
	 * Liste des montants possibles du retrait
	 */
	private ArrayList<Integer> montants;
	/**
	 * Parallel to montants by index; it stays null until selectCompte runs, which is why the
	 * amount button starts disabled.
	 */
	private CharSequence[] montantLabels;
	private TextView            virementDebitView;

	/**
	 * Dialog rows, one per account in getComptes() order, with a "Solde:" prefix and a trailing
	 * newline; compteLabelsFull holds the shorter text shown on the button after a pick.
	 */
	private CharSequence[] compteLabels;
	private ArrayList<String> compteLabelsFull;

	private ToggleButton nouveauToggle;
	private ToggleButton encoursToggle;
	private ToggleButton histoToggle;

	/**
	 * Holds the most recently started request, either the withdrawal check or the terms lookup;
	 * onKey interrupts it.
	 */
	private Thread requestThread;
	/**
	 * Hidden until a positive amount is chosen in the amount picker.
	 */
	private LinearLayout coutServiceLayout;

	/**
	 * Selectionne le compte dans le selecteur de compte
	 *
	 * @param index index du compte dans la liste des comptes
	 */
	private void selectCompte(final int index) {
		// Enabled only now, because montantLabels and the code rule are meaningful once an account
		// exists.
		codeEditText.setEnabled(true);
		montantSelectionButton.setEnabled(true);

		this.compteIndex = index;
		// Creation du selecteur de montants
		this.montants = new ArrayList<Integer>();
		// Amounts are kept in cents in montants, while alMontants holds the matching euro labels
		// at the same index.
		final ArrayList<String> alMontants = new ArrayList<String>();
		// Creation de la liste
		for (int i = this.initIzi.getMontantMin(); i <= this.initIzi.getComptes().get(index).getMontantMax(); i += this.initIzi.getMontantPas()) {
			this.montants.add(i);
			alMontants.add(i / 100 + " €");
		}
		this.montantLabels = alMontants.toArray(new CharSequence[alMontants.size()]);
		// An amount no longer offered for this account must be chosen again.
		if (this.montantRetrait != 0 && !this.montants.contains(this.montantRetrait)) {
			this.montantRetrait = 0;
			montantSelectionButton.setText(R.string.izi_selection_montant);
			coutServiceLayout.setVisibility(View.GONE);
		}


		// Affichage des informations du compte selectionné
		if (this.initIzi.getComptes().get(index).getTitulaire() != null)
			((TextView) findViewById(R.id.izi_lib_titulaire)).setText(this.initIzi.getComptes().get(index).getTitulaire());
		if(this.initIzi.getComptes().get(index).getLibelle() != null && this.initIzi.getComptes().get(index).getNumero() != null)
			((TextView) findViewById(R.id.izi_lib_cpt)).setText(this.initIzi.getComptes().get(index).getLibelle() + " N° "
				+ this.initIzi.getComptes().get(index).getNumero());
		// The sign goes into sens and the magnitude into Math.abs, so a balance of -1250.5 is
		// formatted as "D" with 1250.5, and zero or positive as "C".
		String sens = "D";
		if(this.initIzi.getComptes().get(index).getSolde() <0) {
			sens = "D";
		}else{
			sens = "C";
		}
		((TextView) findViewById(R.id.izi_lib_solde)).setText(Dialogue.formatAmount(sens, Math.abs(this.initIzi.getComptes().get(index).getSolde()), true));

		// A cost of zero or less shows "Offert"; a positive cost is formatted as a credit amount.
		String fraisService = "Offert";
		if(this.initIzi.getComptes().get(index).getCoutService() > 0) {
			String coutService = Dialogue.formatAmount("C", (float) this.initIzi.getComptes().get(index).getCoutService(), true);
			fraisService = coutService;
		}

		((TextView) findViewById(R.id.izi_mt_cout_service)).setText(fraisService);
	}

	/**
	 * Reused for the info button and for a rejected code in validateForm; a failure to show the
	 * dialog is only logged.
	 */
	private void showCodePersoInfo() {
		try {
			alertDialogFactory.createAlertDialog(R.string.izi_popup_code_title, R.string.izi_popup_code, true, R.string.common_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface i, int which) {
					i.dismiss();
				}
			}).show();
		} catch (Exception e){
			Log.d("callPopupInfo", "callPopupInfo erreur affichage pop up");
		}
	}

	/**
	 * Checks run in order and only the first failure is reported: the account check applies only
	 * when the selection button is visible, i.e. with several accounts, then the amount must be
	 * non-zero, then a required code must be exactly four digits ("123" fails on length, "12a4" on
	 * isDigitsOnly).
	 */
	private boolean validateForm() {
		boolean valid = false;
		if (this.compteSelectionButton.isShown()
				&& this.compteSelectionButton.getText().toString().equalsIgnoreCase(getString(R.string.izi_selection_cpt))) {
			Toast.makeText(this, getString(R.string.izi_erreur_cpt), Toast.LENGTH_LONG).show();
		} else if (this.montantRetrait == 0) {
			Toast.makeText(this, getString(R.string.izi_erreur_montant), Toast.LENGTH_LONG).show();
		} else if (codeRequired && (codeEditText.getText().toString().length() != 4 || !TextUtils.isDigitsOnly(codeEditText.getText()))) {
			showCodePersoInfo();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * The progress dialog is shown before the thread starts; the result comes back to
	 * controleHandler in a Message bundle under "KControleRetraitIziCash".
	 */
	private void requestRetrait() {
		// Demande du retrait
		showProgress(this, 100, false);
		final RetraitQuestionIzi rq = new RetraitQuestionIzi();

		// Stored in a field, not a local, so controleHandler can pass the same code to the
		// confirmation screen.
		codePerso = "0000";
		if(codeRequired) {
			codePerso = codeEditText.getText().toString();
		}

		rq.setCodePersonne(codePerso);
		rq.setMontantRetrait(this.montantRetrait);
		// compteIndex indexes initIzi.getComptes(); the request carries getIdCompte, not the
		// displayed account number.
		rq.setNumeroCompte(this.initIzi.getComptes().get(this.compteIndex).getIdCompte());
		requestThread = new Thread(new Dialogue.thread_getDemanderRetraitIziCash(this.controleHandler,
				Singleton.getInstance().getAuthent().getSessionId(), "KIziModeRetraitControle",
				rq));
		requestThread.start();
	}

	/**
	 * A pick sets the button text, then selectCompte rebuilds the amounts, which may reset a
	 * chosen amount that the new account no longer allows.
	 */
	private void showComptePicker() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.izi_selection_cpt));
		builder.setItems(this.compteLabels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// compteLabelsFull and compteLabels share the same index order, so which addresses
				// both.
				compteSelectionButton.setText(compteLabelsFull.get(which));
				selectCompte(which);
				dialog.dismiss();
			}
		});
		final AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			Log.d("AIziCashNouveau3", "Erreur d affichage de la pop up izi_compte_selection_button");
		}
	}

	/**
	 * Shown instead of the picker when the selected account's amount list is empty.
	 */
	private void showMontantError() {
		try {
			alertDialogFactory.createAlertDialog(R.string.izi_selection_montant_error_title, R.string.izi_selection_montant_error_message, true, R.string.izi_valider, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			}).show();
		} catch (Exception e) {
			Log.e("AIziCashNouveau2", "Erreur d affichage de la pop up izi_montant_select_button 2");
		}
	}

	/**
	 * The chosen index is used in both montantLabels and montants, which were filled together in
	 * selectCompte.
	 */
	private void showMontantPicker() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.izi_selection_montant));
		builder.setItems(this.montantLabels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				montantSelectionButton.setText(AIziCashNouveau.this.montantLabels[which]);
				montantRetrait = montants.get(which);
				// An entry of zero would leave montantRetrait at 0, which keeps the cost hidden
				// and makes validateForm reject the form.
				if (montantRetrait > 0) {
					coutServiceLayout.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}
		});
		final AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			Log.d("AIziCashNouveau1", "Erreur d affichage de la pop up izi_montant_select_button 1");
		}
	}

	/**
	 * Does nothing when initIzi is null; otherwise it sets codeRequired and the account selection
	 * mode before any amount can be chosen.
	 */
	private void setupComptes() {
		if (this.initIzi != null) {
			// On doit il recupérer le code perso
			if (initIzi.getCodePersoFlag() == 1 && initIzi.getCodePersoDefaut().equalsIgnoreCase("0000")) {
				findViewById(R.id.izi_layout_code).setVisibility(View.GONE);
				codeRequired = false;
			} else {
				findViewById(R.id.izi_layout_code).setVisibility(View.VISIBLE);
				codeRequired = true;
			}
			// Creation du selecteur de comptes
			if (this.initIzi.getComptes().size() > 1) {
				findViewById(R.id.izi_layout_cpt_debit).setVisibility(View.GONE);
				findViewById(R.id.izi_layout_bt_cpt_debit).setVisibility(View.VISIBLE);
				// The button is hidden while its labels are built and shown again once
				// compteLabels is ready.
				findViewById(R.id.izi_compte_selection_button).setVisibility(View.GONE);
				this.compteLabelsFull = new ArrayList<String>();

				final ArrayList<String> alComptes = new ArrayList<String>();
				for (int i = 0; i < this.initIzi.getComptes().size(); i++) {
					String sens = "D";
					if (this.initIzi.getComptes().get(i).getSolde() < 0) {
						sens = "D";
					} else {
						sens = "C";
					}
					alComptes.add(this.initIzi.getComptes().get(i).getTitulaire()
							+ "\n" + this.initIzi.getComptes().get(i).getLibelle() + " N° "
							+ this.initIzi.getComptes().get(i).getNumero() + "\nSolde: "
							+ Dialogue.formatAmount(sens, Math.abs(this.initIzi.getComptes().get(i).getSolde()), true) + "\n");
					compteLabelsFull.add(this.initIzi.getComptes().get(i).getTitulaire()
							+ "\n" + this.initIzi.getComptes().get(i).getLibelle() + " N° "
							+ this.initIzi.getComptes().get(i).getNumero() + "\n"
							+ Dialogue.formatAmount(sens, Math.abs(this.initIzi.getComptes().get(i).getSolde()), true));
				}
				this.compteLabels = alComptes.toArray(new CharSequence[alComptes.size()]);
				findViewById(R.id.izi_compte_selection_button).setVisibility(View.VISIBLE);
			} else {
				// Selection automatique le seul compte
				findViewById(R.id.izi_layout_cpt_debit).setVisibility(View.VISIBLE);
				findViewById(R.id.izi_layout_bt_cpt_debit).setVisibility(View.GONE);
				selectCompte(0);
			}
			// Initial focus goes to this text view rather than an input field.
			virementDebitView.setFocusable(true);
			virementDebitView.setFocusableInTouchMode(true);
			virementDebitView.requestFocus();
		}
	}

	/**
	 * Gestion des clics sur les boutons de l'écran
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			// Clicking the current tab re-checks it so it cannot be toggled off.
			case R.id.izi_togbt_Nouveau:
				nouveauToggle.setChecked(true);
				break;

			// Disabled in onCreate; if a click still arrives, the tab state is restored and a
			// message explains the tab is unavailable.
			case R.id.izi_togbt_EnCours:
				nouveauToggle.setChecked(true);
				encoursToggle.setChecked(false);
				Toast.makeText(this, getString(R.string.izi_encours_impossible), Toast.LENGTH_LONG).show();

				break;

			case R.id.izi_togbt_Histo:
				// History needs a session; the same initIzi is forwarded, and without a session
				// the login screen opens instead.
				if (Singleton.getInstance().getAuthent().getSessionId() != null) {
					final Intent intent = new Intent(this, AIziCashHisto.class);
					intent.putExtra("KInitIzi", this.initIzi);
					intent.putExtra("KIziModeHisto", "KIziModeHistoNouveau");
					this.startActivity(intent);
				} else {
					this.startActivity(new Intent(this, AAuthent.class));
				}
				break;

			/*
			 * Contrôle pour le retrait
			 */
			case R.id.izi_button_valider:
				// The tag is sent before validation, so every click is counted, including rejected
				// ones.
				com.melmelin.android.mobilebanking.utils.Tag.tracker.sendTag("Retrait_SMS_Nouveau_Clic_Valider", context);
				if (validateForm()) {
					// Network availability is checked only after the form passes validation.
					if (HttpSoap.isNetworkAvailable(this)) {
						requestRetrait();
					} else {
						DialogUtils.showNoConnectionToast(this);
					}
				}
				break;
			case R.id.izi_montant_select_button:
				// montantLabels is non-null here because the button is enabled only by
				// selectCompte.
				if (this.montantLabels.length != 0) {
					showMontantPicker();
				} else {
					showMontantError();
				}
				break;

			case R.id.izi_code_perso_info_button:
				showCodePersoInfo();
				break;

			case R.id.izi_compte_selection_button:
				showComptePicker();
				break;

			// Affichage des CGU
			case R.id.izi_lien_conditions:
				// The terms URL is fetched as parameter "URL_IZICASH" on a background thread, and
				// the answer arrives in paramsHandler.
				showProgress(this, 100, false);
				// Demande de CGU
				requestThread = new Thread(new Dialogue.thread_getParams(this.paramsHandler, "URL_IZICASH", ""));
				requestThread.start();
				break;
			default:
				break;
		}
	}

	/**
	 * Récupère l'URL des CGU et ouvre la page correspondante.
	 */
	private Handler paramsHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Progress is hidden first on every path; code "0000" opens the web view with the
			// "URL" entry of the parameter map, 9998 calls startPulsar, any other code shows the
			// server's label, and a missing object shows a technical error.
			final Bundle bundle = msg.getData();
			final Params param = (Params) bundle.getSerializable("KParams");
			hideProgress();
			if (param != null) {
				if (param.getCodeRetour().equalsIgnoreCase("0000")) {
					final String urlCgu = param.getParams().get("URL").toString();

					final Intent cgu = new Intent(AIziCashNouveau.this, AIziCGUWebView.class);
					cgu.putExtra("KUrlIzi", urlCgu);
					startActivity(cgu);
				} else {
					if (Integer.parseInt(param.getCodeRetour()) == 9998) {
						AIziCashNouveau.this.startPulsar();
					} else {
						Toast.makeText(AIziCashNouveau.this, param.getLibelleRetour(), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(AIziCashNouveau.this, AIziCashNouveau.this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
			}
		}

	};

	private Handler controleHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Unlike paramsHandler, progress is hidden in each branch except the 9998 one, where
			// startPulsar is called instead; a missing response also closes the screen.
			final Bundle bundle = msg.getData();
			final RetraitReponseIzi affrirf = (RetraitReponseIzi) bundle.getSerializable("KControleRetraitIziCash");

			if (affrirf != null) {
				if (affrirf.getCodeRetour().equalsIgnoreCase("0000")) {
					hideProgress();
					// The confirmation screen receives the full init data plus the account index,
					// the check response, the amount in cents and the code actually sent.
					final Intent confirm = new Intent(AIziCashNouveau.this, AIziCashConfirm.class);
					confirm.putExtra("KInitIzi", AIziCashNouveau.this.initIzi);
					confirm.putExtra("KInitIziIndex", AIziCashNouveau.this.compteIndex);
					confirm.putExtra("KControleRetraitIziCash", affrirf);
					confirm.putExtra("KIziMontantRetrait", montantRetrait);
					confirm.putExtra("KIziCodePerso", codePerso);
					startActivity(confirm);
				} else if (Integer.parseInt(affrirf.getCodeRetour()) == 9998) {
					AIziCashNouveau.this.startPulsar();
				} else {
					hideProgress();
					Toast.makeText(AIziCashNouveau.this, affrirf.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}

			} else {
				hideProgress();
				Toast.makeText(AIziCashNouveau.this, AIziCashNouveau.this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
		}

	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned first because the A4S and tag calls below use context.
		context = this;
		if(Constants.enabledCopy) {
			A4S.get(context).setView("RetraitSms");
		}

		nouveauToggle = (ToggleButton) findViewById(R.id.izi_togbt_Nouveau);
		encoursToggle = (ToggleButton) findViewById(R.id.izi_togbt_EnCours);
		histoToggle = (ToggleButton) findViewById(R.id.izi_togbt_Histo);

		coutServiceLayout = (LinearLayout) findViewById(R.id.layout_izi_cout_service);
		coutServiceLayout.setVisibility(View.GONE);

		nouveauToggle.setOnClickListener(this);
		encoursToggle.setOnClickListener(this);
		histoToggle.setOnClickListener(this);

		nouveauToggle.setChecked(true);
		encoursToggle.setChecked(false);
		histoToggle.setChecked(false);

		// Disabled here; onClick still handles a click on it in case one arrives.
		encoursToggle.setEnabled(false);

		this.virementDebitView = (TextView) findViewById(R.id.izi_textview_virement_debit);
		((TextView) findViewById(R.id.titlebar)).setText(R.string.izi_title);
		this.compteSelectionButton = (Button) findViewById(R.id.izi_compte_selection_button);
		this.montantSelectionButton = (Button) findViewById(R.id.izi_montant_select_button);
		final Button codePersoInfoButton = (Button) findViewById(R.id.izi_code_perso_info_button);
		this.validerButton = (Button) findViewById(R.id.izi_button_valider);
		this.compteSelectionButton.setOnClickListener(this);
		this.montantSelectionButton.setOnClickListener(this);
		codePersoInfoButton.setOnClickListener(this);
		validerButton.setOnClickListener(this);
		codeEditText = (EditText) findViewById(R.id.izi_code_edittext);
		codeEditText.setOnEditorActionListener(this);

		final TextView cguLink = (TextView) findViewById(R.id.izi_lien_conditions);

		// Both stay disabled until selectCompte runs for an account.
		montantSelectionButton.setEnabled(false);
		codeEditText.setEnabled(false);

		cguLink.setOnClickListener(this);

		com.melmelin.android.mobilebanking.utils.Tag.tracker.sendTag("Affichage_Retrait_SMS_Nouveau", context);
		// With no authentication object the user is sent to the dashboard after logout and this
		// screen closes without reading the extras.
		if (this.authent == null) {
			DialogUtils.openDashboardAfterLogout(this);
			finish();
		} else {
			// Recuperation de l'objet initIzi
			final Bundle extras = getIntent().getExtras();
			// Without KInitIzi there is nothing to build the form from, so a technical error is
			// shown and the screen closes.
			if (extras != null && extras.containsKey("KInitIzi")) {
				this.initIzi = (InitIzi) extras.getSerializable("KInitIzi");
				setupComptes();
			} else {
				Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				com.melmelin.android.mobilebanking.utils.Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.universal_menu, menu);
		return true;
	}

	/**
	 * Validation de la saisie du code perso : masque le clavier et donne le focus au bouton valider
	 */
	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Both the Done action and IME_NULL, which an enter key sends, move focus to the validate
		// button and hide the keyboard; returning false lets default handling continue.
		if (v.getId() == R.id.izi_code_edittext) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				this.findViewById(R.id.izi_button_valider).requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(validerButton.getWindowToken(), 0);
			} else if (actionId == EditorInfo.IME_NULL) {
				this.findViewById(R.id.izi_button_valider).requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(validerButton.getWindowToken(), 0);
			}
		}
		return false;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// Only the first back press (repeat count 0) acts, and only while the request thread is
		// alive: it interrupts it, hides progress and closes the screen; returning false leaves
		// the dialog's own handling in place.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (requestThread != null && requestThread.isAlive()) {
					requestThread.interrupt();
					hideProgress();
					finish();
				}
			}
		}
		return false;
	}

	/**
	 * Action performed when the user clicks on the BACK KEY
	 */
	@Override
	public void onBackPressed() {
		// Appel du DashBoard
		final Intent intent = new Intent(this, ADashBoard.class);
		// super is not called; CLEAR_TOP reuses a dashboard already in the task and closes the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * Action performed when the user selects a menu item: connection / deconnection or dashboard
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Without a session this item opens the login screen; with one it calls
		// hideKeyboardAndCloseMenu.
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionId() == null) {

				final Intent authentIntent = new Intent(this, AAuthent.class);
				startActivity(authentIntent);
			} else {
				hideKeyboardAndCloseMenu();
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			final Intent intent = new Intent(this, ADashBoard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		if (Singleton.getInstance().getAuthent().getSessionId() == null) {
			// Item 1 is taken to be the connect/disconnect entry; only its title depends on the
			// session, and the icon is the same in both branches.
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(context, R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(context, R.drawable.btn_deconnecter));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Resets the tabs when the screen comes back, for instance after returning from history.
		nouveauToggle.setChecked(true);
		histoToggle.setChecked(false);
		encoursToggle.setChecked(false);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Constants.enabledCopy) {
			// In-app display is locked while the screen is visible and unlocked in onStop, both
			// only when Constants.enabledCopy is set.
			A4S.get(context).setInAppDisplayLocked(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Constants.enabledCopy) {
			A4S.get(context).setInAppDisplayLocked(false);
		}
	}

	@Override
	public int getLayoutResId() {
		// Layout that holds every view id looked up in onCreate.
		return R.layout.izi_nouveau;
	}

}
