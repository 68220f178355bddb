/*
 * Lets the user pick one DTS offer (amount, duration, rate) from the list held by
 * CreditPermanentGestionDTS and, if that amount fits within the available credit, opens the recap
 * screen. onCreate sends an analytics tag, reads the extras, fills the header, promo text,
 * footnote and amounts, and builds itemsSpinner in the same order as getCodeOffreDTS(). The offer
 * dialog stores the chosen index in mItemSelected, and the "next" button uses that index on the
 * same list, so the two orders must match. When legal notices are supplied, they are shown as HTML
 * in a WebView.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentDTS;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentGestionDTS;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;

public class ACreditPermanentFinanceDTS extends Activity implements
		DialogInterface.OnKeyListener, View.OnClickListener{

	private Button bt_suivant;
	private String libCarte = "";
	private CompteInterneSynt mSynth;
	private CreditPermanent mCreditPerm;
	private CreditPermanentGestionDTS mGestionDTS;
	private Authent mAuthent;
	ParamAppelTelephone tel_contact;
	boolean isFinancable = false;
	private String mentionsLegales = "";
	private Button buttonSpinner;
	private Thread mThread;
	private ProgressDialog progressDialog;

	private String mFormattedString = "";

	private final int MENU_EMAIL = 0;
	private final int MENU_HOME = 1;
	private final int MENU_DECONNEXION = 2;

	/**
	 * Parallel to getCodeOffreDTS(): entry i is the display label of offer i.
	 */
	private CharSequence[] itemsSpinner;
	/**
	 * -1 means no offer has been chosen yet; the "next" button refuses to go on until a dialog
	 * item replaces it.
	 */
	private int mItemSelected = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditpermanent_finance_dts);
		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.credit_perm_title);

		mAuthent = Singleton.getInstance().getAuthent();
		if (mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			if (HttpSoap.connectionAvailiable(this)) {
				// Records the "CreditRenFinancementDts" page tag through Xiti each time the screen
				// is created with a connection available.
				Xiti.XitiRequest(mAuthent, "CreditRenFinancementDts", this);
				boolean isBanque = this.getString(R.string.app_name)
						.toUpperCase().equalsIgnoreCase("BANQUE");

				Bundle b = getIntent().getExtras();
				if (b != null && b.containsKey("KItemSynthese")
						&& b.containsKey("KItemCreditPerm")) {
					mSynth = (CompteInterneSynt) b
							.getSerializable("KItemSynthese");
					mCreditPerm = (CreditPermanent) b
							.getSerializable("KItemCreditPerm");
					// mGestionDTS supplies the promo text, the footnote and the offer list used
					// further down this branch.
					mGestionDTS = (CreditPermanentGestionDTS) b.getSerializable("KGestionDTCCreditPerm");

					// On this path the screen is filled and the listeners attached; otherwise a
					// technical-error toast is shown and the activity finishes.
					if (mSynth != null) {

						if (mSynth.getCodeProduit().equalsIgnoreCase("CDCT"))
							libCarte = "IZICARTE";
						else if (mSynth.getCodeProduit().equalsIgnoreCase(
								"CTEO"))
							libCarte = "TEOZ";

							TextView creditInformation = (TextView) findViewById(R.id.credit_perm_info_header);
							creditInformation.setText(libCarte + " "
									+ mSynth.getNumeroCompteReduit());

						TextView promo_dts = (TextView) findViewById(R.id.credit_perm_lib_finance_dts);
						promo_dts.setText(mGestionDTS.getRemboursementPromo());

						TextView infos_lib = (TextView) findViewById(R.id.lib_info_dts);
						// The "(1) " prefix links this footnote text to the mark in the promo
						// text.
						infos_lib.setText("(1) " + mGestionDTS.getRemboursementInfos());

						TextView mt_dispo = (TextView) findViewById(R.id.mt_dispo);
						mt_dispo.setText(Dialogue.getMontant("C",
								mCreditPerm.getMontantDisponible(), false));
						TextView mt_maxi = (TextView) findViewById(R.id.mt_maxi);
						mt_maxi.setText(Dialogue.getMontant("C",
								mCreditPerm.getMontantCMA(), false));

						bt_suivant = (Button) findViewById(R.id.bt_finance_dts_suivant);
						bt_suivant.setOnClickListener(this);

						buttonSpinner= (Button) findViewById(R.id.spinner_offre_dts);
						buttonSpinner.setOnClickListener(this);

						// Each label joins the formatted amount, the duration and the rate, for
						// example a duration of 12 gives the middle part " / 12 mois", and the
						// label ends with the rate followed by '%'.
						ArrayList<String> liste_offre = new ArrayList<>();
						for (CreditPermanentDTS i :mGestionDTS.getCodeOffreDTS()) {
							StringBuilder item = new StringBuilder(String.valueOf(Dialogue.getMontant("C", i.getMontant(), false)));
							item.append(" / " + String.valueOf(i.getDuree()) + " mois");
							item.append(" / " + String.valueOf(i.getTaux()) + '%');
							liste_offre.add(item.toString());
						}
						// toArray keeps the list order, so dialog index i still refers to
						// getCodeOffreDTS().get(i).
						itemsSpinner = liste_offre.toArray(new CharSequence[liste_offre.size()]);

						if (b.containsKey("KTelContactCreditPerm")) {
							tel_contact = (ParamAppelTelephone) b
									.getSerializable("KTelContactCreditPerm");
						}

						if (b.containsKey("KMentionsLegalesCreditPerm")) {
							mentionsLegales = b
									.getString("KMentionsLegalesCreditPerm");
							// The legal text is wrapped in html and body tags and loaded as UTF-8
							// with no base URL. setFocusable(false) keeps the WebView from taking
							// focus away from the buttons.
							WebView wb = (WebView) findViewById(R.id.mentions_legales_finance);
							wb.loadDataWithBaseURL(
									null, "<html><body>"
											+ mentionsLegales
											+ "</body></html>", "text/html",
									"UTF-8", null);
							wb.setFocusable(false);
						}

					} else {
						Toast.makeText(this,
								this.getString(R.string.technical_error),
								Toast.LENGTH_LONG).show();
						finish();
					}
				} else {
					Toast.makeText(this,
							this.getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				DialogUtils.makeToast(this);
			}
		}
		ViewUtility.displayUserInfo(this, mAuthent,
				(RelativeLayout) findViewById(R.id.relative_layout_user));

	}

	/**
	 * Reacts only to the first ACTION_DOWN of the back key while mThread is alive: it interrupts
	 * the thread, closes the progress dialog and finishes. It returns false in every case.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				finish();
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------
	// ------------ OPTIONS MENU ---------------------
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Both menu handlers rely on the item order inside R.menu.universal_menu.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}
		// Modifie les traductions et icones a afficher du menu standard
		public boolean onPrepareOptionsMenu(android.view.Menu menu) {
			// Modifie a la volee le texte et l'icone associe au menu (connexion/deconnexion)
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {

				// Index 1 is taken to be the connect/disconnect entry; the icon is the same in
				// both branches, and only the title text changes.
				menu.getItem(1).setTitle(
						getString(R.string.menu_button_connect));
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

		// Methode appelee lors d'un clic sur un item de menu
		public boolean onOptionsItemSelected(MenuItem item) {

			// MENU HOME/DECONNEXION
			if (item.getItemId() == R.id.menu_home_deconnect) {
				// A null session ID sends the user to login; otherwise the session is destroyed
				// through Singleton.
				if (Singleton.getInstance().getAuthent().getSessionID() == null) {
					// Si deconnecte : appel AAuthent
					Intent intentAuthent = new Intent(this,
							AAuthent.class);
					startActivity(intentAuthent);
				} else {
					// Si connecte : appel destroySession
					Singleton.getInstance().destroySession(this);
				}
				// MENU HOME
			} else if (item.getItemId() == R.id.menu_home_infos) {
				Intent intentHome = new Intent(this, AHome.class);
				// CLEAR_TOP returns to an existing home activity and drops every activity stacked
				// above it.
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				// AUTRES CAS
			} else {
				return false;
			}

			return true;
		}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		// Opens a list dialog of the offer labels; tapping entry i stores i, shows its label on
		// the button and closes the dialog. Reopening the dialog and choosing again replaces the
		// earlier choice.
		if (v.getId() == R.id.spinner_offre_dts) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.select_offre_dts));
			builder.setItems(itemsSpinner, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					mItemSelected = item;
					buttonSpinner.setText(itemsSpinner[item]);
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		if (vId == R.id.bt_finance_dts_suivant) {
			// Index -1 means no selection, so a toast asks the user to choose an offer and nothing
			// else happens.
			if (mItemSelected <0 )
				Toast.makeText(
						this,
						"Veuillez s\u00e9lectionner une offre.",
						Toast.LENGTH_LONG).show();
			else {
				CreditPermanentDTS itemDTSSelect = mGestionDTS.getCodeOffreDTS().get(mItemSelected);
				// An offer larger than the available amount is refused, for example 3000 against
				// 2500 available shows the message and stays on this screen. An equal amount is
				// accepted.
				if (itemDTSSelect.getMontant() > mCreditPerm.getMontantDisponible() ) {
					String message = ("Veuillez saisir un montant inferieur" +
					" \u00e0  " + Dialogue.getMontant("C", mCreditPerm.getMontantDisponible(), false)) + ".";
					Toast.makeText(
							this,
							message,
							Toast.LENGTH_LONG).show();
				} else {
					// The recap screen gets the offer amount as a String and the chosen offer
					// under "ItemDTSCreditPerm", together with the summary, the credit, the
					// contact and the legal notices, but not the whole mGestionDTS.
					Intent intentCreditPC = new Intent(this,
							ACreditPermanentRecap.class);
					intentCreditPC.putExtra("KItemSynthese", mSynth);
					intentCreditPC.putExtra("KTelContactCreditPerm", tel_contact);
					intentCreditPC.putExtra("KMontantCreditPerm", String.valueOf(itemDTSSelect.getMontant()));
					intentCreditPC.putExtra("ItemDTSCreditPerm", itemDTSSelect);
					intentCreditPC.putExtra("KItemCreditPerm", mCreditPerm);
					intentCreditPC.putExtra("KMentionsLegalesCreditPerm",mentionsLegales);
					startActivity(intentCreditPC);
				}
			}
		}
	}


}
