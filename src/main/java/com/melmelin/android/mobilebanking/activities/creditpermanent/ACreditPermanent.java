/*
 * Shows a permanent credit for the account passed under "KItemSynthese" and routes to its
 * financing and repayment screens. After onCreate checks authent and the network, loadCreditData
 * picks the product label and starts two Dialogue threads. One fetches the CreditPermanent and
 * answers through creditHandler; the other fetches CreditPermanentParams and answers through
 * paramsHandler. paramsHandler hides loader 1, and creditHandler hides loader 0 except on result
 * 9998, where it calls startPulsar instead. The handlers fill creditPermanent, creditParams and
 * errorMessage, which onButtonClick reads before launching ACreditPermanentFinance or
 * ACreditPermanentRembourse with the same four extras.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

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
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentParams;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACreditPermanent extends AbstractSimpleActivity implements DialogInterface.OnKeyListener {
	CreditPermanent creditPermanent;
	CreditPermanentParams creditParams;

	private CompteInterneSynt compteSynthese;
	/**
	 * Stays empty when the product code is neither CDCT nor CTEO, so the header then starts with a
	 * space.
	 */
	private String creditLabel = "";
	/**
	 * Empty means no blocking error; creditHandler sets it, and onButtonClick treats any value
	 * longer than two characters as a reason to show it instead of navigating.
	 */
	private String errorMessage = "";

	/**
	 * Holds only the most recently started loader thread, since loadCreditData assigns it twice;
	 * onKey can interrupt only that one.
	 */
	private Thread loadThread;

	@Override
	public int getLayoutResId() {
		return R.layout.creditpermanent;
	}

	@Override
	public void onBackPressed() {
			finish();
    }
	private void openContact() {
		openCreditPermanentContact();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final TextView titleBar = (TextView) findViewById(R.id.titlebar);
		titleBar.setText(R.string.credit_perm_title);

		// authent comes from the superclass; without it the user is sent to the dashboard and
		// nothing is loaded.
		if (authent == null) {
			DialogUtils.openDashboardAfterLogout(this);
			this.finish();
		}else {
			if (HttpSoap.isNetworkAvailable(this)) {


				loadCreditData();

			} else {
				// Without a network the screen stays open with no data, and creditParams stays
				// null, so only the contact button responds.
				DialogUtils.showNoConnectionToast(this);
			}

		}
	}

	public void onButtonClick(final View v) {
		final int id = v.getId();

		if (id == R.id.bt_contact) {
			openContact();
		}


		// The financing and repayment buttons are ignored until paramsHandler has stored
		// creditParams, because both intents carry its contact phone and legal notices.
		if (creditParams != null) {

		    if (id == R.id.bt_finance_ligne) {

				// A length above two, rather than emptiness, decides: the empty default and any
				// message of one or two characters let the user through.
				if (this.errorMessage.length() > 2) {
					// afficher la text du messag
					Toast.makeText(this, this.errorMessage, Toast.LENGTH_LONG).show();
				}else{
					Tag.Companion.sendEvent("Credit_Clic_Financement_En_Ligne", this.context);
					final Intent intent = new Intent(this, ACreditPermanentFinance.class);
					// compteSynthese may already carry the soldeFinancable updated by
					// creditHandler.
					intent.putExtra("KItemSynthese", this.compteSynthese);
					intent.putExtra("KItemCreditPerm", this.creditPermanent);
					intent.putExtra("KTelContactCreditPerm", this.creditParams.getParamsTelContact());
					intent.putExtra("KMentionsLegalesCreditPerm", this.creditParams.getMentionsLegales());
					startActivity(intent);
				}

			} else if (id == R.id.bt_rembours) {

				if (this.errorMessage.length() > 2) {
					// afficher la text du messag
					Toast.makeText(this, this.errorMessage, Toast.LENGTH_LONG).show();
				}else{
					// afficher le detail de remboursement
					Tag.Companion.sendEvent("Credit_Clic_Remboursement", this.context);

					final Intent intent = new Intent(this, ACreditPermanentRembourse.class);
					intent.putExtra("KItemSynthese", this.compteSynthese);
					intent.putExtra("KItemCreditPerm", this.creditPermanent);
					intent.putExtra("KTelContactCreditPerm", this.creditParams.getParamsTelContact());
					intent.putExtra("KMentionsLegalesCreditPerm", this.creditParams.getMentionsLegales());
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_home_deconnect) {
			// With no session this item opens the login screen; with a session it only hides the
			// keyboard and closes the menu.
			if (Singleton.getInstance().getAuthent().getSession() == null) {
				startActivity(new Intent(this, AAuthent.class));
			} else {
		    	this.hideKeyboardAndCloseMenu();
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			final Intent intent = new Intent(this, ADashBoard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (this.redArrowBack) {
			finish();
            return true;
        }

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// Reacts only to the first key-down of Back on a loader dialog, and only while loadThread
		// is alive: it interrupts that thread, hides both loaders and closes the screen. Returning
		// false leaves the key to the dialog's own handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if ((this.loadThread != null) && this.loadThread.isAlive()) {
				this.loadThread.interrupt();
				this.hideLoader(0);
				this.hideLoader(1);
				this.finish();
			}
		}

		return false;
	}

	// --------- Handlers ---------------


	private Handler paramsHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			// Handler() binds to the thread that builds the activity, so this runs on the UI
			// thread and may show toasts and finish. A missing "KParamsCreditPerm" key means the
			// parameter call failed, and the screen closes.
			final Bundle bundle = msg.getData();

			if (bundle.containsKey("KParamsCreditPerm")) {

				ACreditPermanent.this.creditParams = (CreditPermanentParams) bundle.getSerializable("KParamsCreditPerm");
			} else {
				Toast.makeText(ACreditPermanent.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", context);
				ACreditPermanent.this.finish();
			}
			// Loader 1 is hidden in both branches, matching the showLoader call made before the
			// parameters thread started.
			ACreditPermanent.this.hideLoader(1);
		}
	};


	private Handler creditHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			final Bundle bundle = msg.getData();


			// --------- recuperer la ressource ---------------
			ACreditPermanent.this.creditPermanent = (CreditPermanent) bundle.getSerializable("KCreditPermanent");

				// A null credit means the call failed; that branch hides loader 0, reports a
				// technical error and closes the screen.
				if (ACreditPermanent.this.creditPermanent != null) {
				// Result "0000" is success. A negative montantDisponible stores an error and
				// leaves the amounts undisplayed; otherwise the synthesis gets the new
				// soldeFinancable and three amounts are shown. A non-financable credit then
				// overwrites errorMessage, so montantDisponible -50 with isFinancable false ends
				// with the financable message.
				if(ACreditPermanent.this.creditPermanent.getResultat().equalsIgnoreCase("0000")){

					// -------------------conditions d'affichage ou on l'alerte ---------------------------------------

					if (ACreditPermanent.this.creditPermanent.getMontantDisponible() < 0) {
						// popup montant dispo < 0
						ACreditPermanent.this.errorMessage = context.getString(R.string.credit_perm_error_montant);

					} else {
						//------- montant dispo normal ---------------

						// mis à jour du solde financable
						ACreditPermanent.this.compteSynthese.setSoldeFinancable(ACreditPermanent.this.creditPermanent.getMontantDisponible());

						((TextView) findViewById(R.id.mt_dispo)).setText(Dialogue.formatAmount("C",
								ACreditPermanent.this.creditPermanent.getMontantDisponible(), false));

						((TextView) findViewById(R.id.mt_maxi)).setText(Dialogue.formatAmount("C",
								ACreditPermanent.this.creditPermanent.getMontantMaximum(), false));

						((TextView) findViewById(R.id.mt_mens)).setText(Dialogue.formatAmount("C",
								ACreditPermanent.this.creditPermanent.getMensualite(), false));

					}

					// -------------------valeur de $financable -------------------

					if (!ACreditPermanent.this.creditPermanent.isFinancable()) {
						// popup financable = false
						ACreditPermanent.this.errorMessage = context.getString(R.string.credit_perm_error_financable);
					}
					ACreditPermanent.this.hideLoader(0);

				}else {

					// Result 9998 calls startPulsar and leaves loader 0 showing. Any other code
					// shows getMessageRetour and keeps it in errorMessage, so the buttons show it
					// again later.
					if (Integer.parseInt(ACreditPermanent.this.creditPermanent.getResultat()) == 9998) {
						startPulsar();
					} else {
					//affichage de la ressource si code retour !=0 et !=9998
						ACreditPermanent.this.hideLoader(0);
						ACreditPermanent.this.errorMessage = ACreditPermanent.this.creditPermanent.getMessageRetour();
						Toast.makeText(ACreditPermanent.this, ACreditPermanent.this.errorMessage, Toast.LENGTH_LONG).show();
					}
				}
			}else {
					ACreditPermanent.this.hideLoader(0);
					//popup probleme technique si msg null
					Toast.makeText(ACreditPermanent.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", context);
					ACreditPermanent.this.finish();
			}

		}
	};

	private void loadCreditData() {
		final TextView tv2;
		Button bt2;

		Tag.Companion.sendEvent("CreditRenSynthese", this.context);

		final Bundle extras = getIntent().getExtras();

		// Missing extras, a missing "KItemSynthese" key or a null account all end the same way: a
		// technical error toast, a tag event and finish.
		if (extras != null) {

			if (extras.containsKey("KItemSynthese")) {
				this.compteSynthese = (CompteInterneSynt) extras.getSerializable("KItemSynthese");

				if (this.compteSynthese != null) {

					// initialisation du label
					bt2 = (Button) findViewById(R.id.bt_rembours);

					// CDCT shows the repayment button and CTEO hides it; any other code leaves the
					// layout's visibility and the empty label.
					if(this.compteSynthese.getCodeProduit().equalsIgnoreCase("CDCT")){

						this.creditLabel = getString(R.string.credit_perm_lib_izicarte);
						bt2.setVisibility(View.VISIBLE);
					}else if(this.compteSynthese.getCodeProduit().equalsIgnoreCase("CTEO")){

						this.creditLabel = getString(R.string.credit_perm_lib_teoz);
						bt2.setVisibility(View.GONE);
					}
					tv2 = (TextView) findViewById(R.id.credit_perm_info_header);
					tv2.setText(String.format("%1$s %2$s", ACreditPermanent.this.creditLabel, this.compteSynthese.getNumeroCompteReduit()));

					Tag.Companion.sendEventWithLabel("Affichage_Credit_Detail_produit", this.context, this.creditLabel + " " + this.compteSynthese.getNumeroCompteReduit());
					// load The credit datas....
					showLoader((DialogInterface.OnKeyListener) this, 0);
					// Each loader is shown before its thread starts so the matching handler can
					// hide it; loader 0 pairs with creditHandler.
					this.loadThread = new Thread(new Dialogue.thread_getCreditsPermanent(this.creditHandler, this.authent
							.getSession(), this.compteSynthese.getNumeroRib()));
					this.loadThread.start();

					// load The parameters datas (mentions legales & contact telephone)
					showLoader((DialogInterface.OnKeyListener) this, 1);
					// Reassigning loadThread here drops the reference to the credit thread, so
					// onKey later checks and interrupts only this parameters thread.
					this.loadThread = new Thread(new Dialogue.thread_getParamsCreditRenouv(this.paramsHandler,
							this.authent.getSession(), this.compteSynthese.getNumeroRib(), this.compteSynthese.getCodeProduit()));
					this.loadThread.start();

				} else {
					Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", this.context);
					finish();
				}

			} else {
				Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", this.context);
				finish();
			}
		} else {
			Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			Tag.Companion.sendEvent("Affichage_popup_Requete_non_aboutie", this.context);
			finish();
		}
	}
}
