/*
 * Shows the available and maximum amounts of a permanent credit tied to a card and lets the user
 * choose between standard financing and DTS financing. onCreate checks the session and network,
 * reads the account summary and credit from the intent extras, fills the header and amount fields,
 * and keeps the optional contact, legal-notice and DTS-management extras in fields. onClick passes
 * those fields on to the chosen financing activity, so the click listeners are attached only after
 * onCreate has filled them. The options menu toggles its second item between connect and
 * disconnect based on the session ID held by Singleton.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentGestionDTS;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

public class ACreditPermanentChoixFinance extends Activity
		implements DialogInterface.OnKeyListener, View.OnClickListener {

	private LinearLayout bt_finance_standard;
	private LinearLayout bt_finance_dts;
	private String libCarte = "";
	private String mentionsLegales = "";
	private CompteInterneSynt mSynth;
	private CreditPermanent mCreditPerm;
	private CreditPermanentGestionDTS mGestionDTS;
	private Authent mAuthent;
	ParamAppelTelephone tel_contact;
	boolean isFinancable = false;

	private Thread mThread;
	private ProgressDialog progressDialog;

	private String mFormattedString = "";

	private final int MENU_EMAIL = 0;
	private final int MENU_HOME = 1;
	private final int MENU_DECONNEXION = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditpermanent_choix_finance);
		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.credit_perm_title);

		// With no authentication object the screen cannot work, so it redirects to home and
		// finishes before reading any extras.
		mAuthent = Singleton.getInstance().getAuthent();
		if (mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			// When there is no connection, only a toast is shown: the activity stays open but no
			// fields are filled and no click listeners are set.
			if (HttpSoap.connectionAvailiable(this)) {

				boolean isBanque = this.getString(R.string.app_name)
						.toUpperCase().equalsIgnoreCase("BANQUE");

				Bundle b = getIntent().getExtras();
				// Both the summary and the credit extras are required; if either key is missing, a
				// technical-error toast is shown and the activity finishes.
				if (b != null && b.containsKey("KItemSynthese")
						&& b.containsKey("KItemCreditPerm")) {
					mSynth = (CompteInterneSynt) b
							.getSerializable("KItemSynthese");
					mCreditPerm = (CreditPermanent) b
							.getSerializable("KItemCreditPerm");
					if (mSynth != null && mCreditPerm != null) {

						// The product code sets the card label: CDCT gives IZICARTE and CTEO gives
						// TEOZ. Any other code leaves libCarte empty, so the header becomes a
						// leading space followed by the shortened account number.
						if (mSynth.getCodeProduit().equalsIgnoreCase("CDCT"))
							libCarte = "IZICARTE";
						else if (mSynth.getCodeProduit().equalsIgnoreCase(
								"CTEO"))
							libCarte = "TEOZ";

							TextView creditInformation = (TextView) findViewById(R.id.credit_perm_info_header);
							creditInformation.setText(libCarte + " "
									+ mSynth.getNumeroCompteReduit());

						TextView mt_dispo = (TextView) findViewById(R.id.mt_dispo);
						mt_dispo.setText(Dialogue.getMontant("C",
								mCreditPerm.getMontantDisponible(), false));
						TextView mt_maxi = (TextView) findViewById(R.id.mt_maxi);
						mt_maxi.setText(Dialogue.getMontant("C",
								mCreditPerm.getMontantCMA(), false));

						// The listeners are attached only on this fully populated path, so onClick
						// always sees mSynth and mCreditPerm set.
						bt_finance_standard = (LinearLayout) findViewById(R.id.layout_finance_standard);
						bt_finance_standard.setOnClickListener(this);

						bt_finance_dts = (LinearLayout) findViewById(R.id.layout_finance_dts);
						bt_finance_dts.setOnClickListener(this);

						// The next three extras are optional; when absent, tel_contact and
						// mGestionDTS stay null and mentionsLegales stays empty, and those values
						// are forwarded as they are.
						if (b.containsKey("KTelContactCreditPerm")) {
							tel_contact = (ParamAppelTelephone) b
									.getSerializable("KTelContactCreditPerm");
						}

						if (b.containsKey("KMentionsLegalesCreditPerm")) {
							mentionsLegales = b
									.getString("KMentionsLegalesCreditPerm");
						}

						if (b.containsKey("KGestionDTCCreditPerm")) {
							mGestionDTS = (CreditPermanentGestionDTS) b
									.getSerializable("KGestionDTCCreditPerm");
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
	 * Reacts only to the first ACTION_DOWN of the back key (repeat count 0) while mThread is
	 * alive: it interrupts the thread, closes the progress dialog and finishes. Returning false
	 * lets the dialog's own key handling continue.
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
		// Both menu handlers below rely on the item order inside R.menu.universal_menu.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}
		// Modifie les traductions et icones a afficher du menu standard
		public boolean onPrepareOptionsMenu(android.view.Menu menu) {
			// Modifie a la volee le texte et l'icone associe au menu (connexion/deconnexion)
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {

				// Index 1 is taken to be the connect/disconnect entry; only its title changes,
				// because both branches set the same drawable.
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

		// Methode appelee lors d'un clic sur un item de menu
		public boolean onOptionsItemSelected(MenuItem item) {

			// MENU HOME/DECONNEXION
			if (item.getItemId() == R.id.menu_home_deconnect) {
				// A null session ID means the user is logged out, so this item opens the login
				// screen instead of destroying the session.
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
				// CLEAR_TOP brings an existing home activity to the front and removes every
				// activity stacked above it, including this one.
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
		// Both targets receive the same four extras; only the DTS path also passes mGestionDTS,
		// which the DTS screen needs to build its offer list.
		if (vId == R.id.layout_finance_standard) {
			Intent intentCreditPF = new Intent(this,
					ACreditPermanentFinance.class);
			intentCreditPF.putExtra("KItemSynthese", mSynth);
			intentCreditPF.putExtra("KItemCreditPerm", mCreditPerm);
			intentCreditPF.putExtra("KTelContactCreditPerm", tel_contact);
			intentCreditPF.putExtra("KMentionsLegalesCreditPerm", mentionsLegales);
			startActivity(intentCreditPF);
		}
		if (vId == R.id.layout_finance_dts) {
			Intent intentCreditPFDTS = new Intent(this,
					ACreditPermanentFinanceDTS.class);
			intentCreditPFDTS.putExtra("KItemSynthese", mSynth);
			intentCreditPFDTS.putExtra("KItemCreditPerm", mCreditPerm);
			intentCreditPFDTS.putExtra("KTelContactCreditPerm", tel_contact);
			intentCreditPFDTS.putExtra("KMentionsLegalesCreditPerm", mentionsLegales);
			intentCreditPFDTS.putExtra("KGestionDTCCreditPerm", mGestionDTS);
			startActivity(intentCreditPFDTS);
		}
	}
	

}
