/*
 * Shows the result screen of an international option request and lets the user go on or call for
 * help. onCreate reads the account and the new formula from intent extras and sends them through
 * OptIntAccuseReceptionPresenter. It sends a modification when a current formula name was passed
 * and a new subscription otherwise. showSuccessState, initLayout, handleError and openLink are the
 * view methods the presenter receives through setView. onClick tells the success screen from the
 * call screen by whether laterButton is visible.
 */
package com.melmelin.android.mobilebanking.features.option_internationale;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.cb_option_internationale.ACbOptIntAccueil;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIFormule;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl;
import com.melmelin.android.mobilebanking.features.option_internationale.presenter.OptIntAccuseReceptionPresenter;
import com.melmelin.android.mobilebanking.features.option_internationale.view.OptIntAccuseReceptionView;
import com.melmelin.android.mobilebanking.utils.ButtonFont;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.io.Serializable;

public class AOptIntAccuseReception extends AbstractSimpleActivity
		implements OptIntAccuseReceptionView, View.OnClickListener {

	private ButtonFont continueButton;
	private ButtonFont laterButton;
	private OICompteEligible eligibleAccount;
	private OIFormule formula;
	/**
	 * Holds the KOIFormule extra once onCreate has read it, so it may become null; null or empty
	 * means a new subscription rather than a modification.
	 */
	private String formulaName = "";
	/**
	 * A value longer than two characters is dialled straight from onClick; otherwise the click
	 * asks the presenter for the client's infos.
	 */
	private String phoneNumber;

	private OptIntAccuseReceptionPresenter presenter;

	/**
	 * Does nothing when no network is available. eligibleAccount and formula must already be set
	 * from the intent extras.
	 */
	private void sendSubscription() {
		if (HttpSoap.isNetworkAvailable(this)) {
			if (formulaName != null && !formulaName.isEmpty()) {
				presenter.modifyOptInt(
						eligibleAccount.getNum(),
						formulaName,
						formula.getIdFormule(),
						new ThreadRunnerImpl());
			} else {
				presenter.subscribeOptInt(
						eligibleAccount.getNum(),
						formula.getIdFormule(),
						new ThreadRunnerImpl());
			}
		}
	}

	/**
	 * Call screen: both buttons are visible, and the continue button reads as a call button with
	 * the error picture and texts.
	 */
	public void initLayout() {
		findViewById(R.id.relOIAccuseReception).setVisibility(View.VISIBLE);
		laterButton.setVisibility(View.VISIBLE);

		continueButton.setText(getString(R.string.oi_appeler));
		laterButton.setText(getString(R.string.oi_plus_tard));

		((TextView) findViewById(R.id.txtOIAccuseReceptionSouscriptionTitre))
				.setText(getString(R.string.oi_souscription_formule_erreur));
		((TextView) findViewById(R.id.txtOIAccuseReceptionSouscriptionDetail))
				.setText(getString(R.string.oi_souscription_formule_erreur_detail));
		((ImageView) findViewById(R.id.imgOIAccuseReception))
				.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.picto_empreinte_erreur));
	}

	/**
	 * Hiding laterButton here is what makes the next continue click open ACbOptIntAccueil instead
	 * of dialling.
	 */
	public void showSuccessState() {
		findViewById(R.id.relOIAccuseReception).setVisibility(View.VISIBLE);

		continueButton.setText(getString(R.string.oi_continuer));
		laterButton.setVisibility(View.GONE);

		((TextView) findViewById(R.id.txtOIAccuseReceptionSouscriptionTitre))
				.setText(getString(R.string.oi_souscription_formule_reussie, formula.getLibelle().toLowerCase()));
		((TextView) findViewById(R.id.txtOIAccuseReceptionSouscriptionDetail))
				.setText(getString(R.string.oi_souscription_formule_reussie_detail));
		((ImageView) findViewById(R.id.imgOIAccuseReception))
				.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.picto_empreinte_ok));
		hideLoader2();
	}

	/**
	 * "8888" shows a timeout toast, is tracked and closes the screen. Any other code is parsed as
	 * an integer: 9998 starts startPulsar and leaves the screen open. Other codes show the
	 * server's label and close. A null result shows a technical error.
	 */
	public void handleError(RetourObject result) {
		InfoClient res = (InfoClient) result;
		if (res != null) {
			if (res.getCodeRetour().equalsIgnoreCase("8888")) {
				Toast.makeText(this,
						getString(R.string.error_timeout), Toast.LENGTH_LONG)
						.show();
				Tag.tracker.trackPage("Affichage_popup_Temps_de_serveur_trop_long",
						context);
				finish();
			} else if (Integer.parseInt(res.getCodeRetour()) == 9998) {
				startPulsar();
			} else {
				Toast.makeText(this, res.getLibelleRetour(),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			Toast.makeText(this, getString(R.string.technical_error),
					Toast.LENGTH_LONG).show();
			Tag.tracker.trackPage("Affichage_popup_Requete_non_aboutie", context);
			finish();
		}
	}

	/**
	 * Dials the returned phone number only when it has more than two characters, so "12" fails. A
	 * null result, null number or short number all show a technical error, are tracked and close
	 * the screen.
	 */
	public void openLink(RetourObject result) {
		InfoClient res = (InfoClient) result;
		if (res != null) {
			if (res.getTel() != null) {
				if (res.getTel().length() > 2) {
					LaunchEventsUtils.dialNumber(this, res.getTel());
				} else {
					Toast.makeText(this, getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
					Tag.tracker.trackPage("Affichage_popup_Requete_non_aboutie",
							context);
					finish();
				}
			} else {
				Toast.makeText(this, getString(R.string.technical_error),
						Toast.LENGTH_LONG).show();
				Tag.tracker.trackPage("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
		} else {
			Toast.makeText(this, getString(R.string.technical_error),
					Toast.LENGTH_LONG).show();
			Tag.tracker.trackPage("Affichage_popup_Requete_non_aboutie", context);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOIAccuseReceptionSousAppeler) {
			// A gone laterButton means the success state, so the user continues to the option home
			// with the KOIOILoadFragment extra set to true.
			if (laterButton.getVisibility() == View.GONE) {
				Intent intent = new Intent(this, ACbOptIntAccueil.class);
				intent.putExtra("KOIOILoadFragment", true);
				this.startActivity(intent);
			} else {
				// Turning a null number into a single space makes the length test fail, so the
				// click falls through to fetching the client infos.
				if (this.phoneNumber == null)
					this.phoneNumber = " ";
				if (this.phoneNumber.length() > 2)
					LaunchEventsUtils.dialNumber(this, phoneNumber);
				else {
					presenter.getClientInfos(authent, new ThreadRunnerImpl());
				}
			}
		} else if (v.getId() == R.id.btnOIAccuseReceptionSousPlustard) {
			// Unlike the continue path, this opens the option home without the KOIOILoadFragment
			// extra.
			Intent intent = new Intent(this, ACbOptIntAccueil.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader shows from the start and is only hidden through hideLoader2, which
		// showSuccessState calls.
		this.showLoader();
		continueButton = (ButtonFont) findViewById(R.id.btnOIAccuseReceptionSousAppeler);
		laterButton = (ButtonFont) findViewById(R.id.btnOIAccuseReceptionSousPlustard);
		Serializable infosSerializable;

		if (HttpSoap.isNetworkAvailable(this)) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Both the account and the new formula extras are needed; without either, or
				// without any extras, the screen closes.
				if (bundle.containsKey("KOICompteSupport")
						&& bundle.containsKey("KOINewFormule")) {
					infosSerializable = bundle
							.getSerializable("KOICompteSupport");
					eligibleAccount = (OICompteEligible) infosSerializable;

					Bundle extra = getIntent().getExtras();

					infosSerializable = extra.getSerializable("KOINewFormule");
					formula = (OIFormule) infosSerializable;

					// Check if modify
					infosSerializable = extra.getSerializable("KOIFormule");
					formulaName = (String) infosSerializable;

					// The presenter must have its view before sendSubscription, because its
					// answers come back through this activity.
					presenter = new OptIntAccuseReceptionPresenter();
					presenter.setView(this);
					sendSubscription();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			// With no network nothing is sent; the dialog is shown and the activity finishes.
			DialogUtils.showNoNetworkDialog(this);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_close:
				this.finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void hideLoader2() {
		hideLoader();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.cb_opt_int_accuse_reception;
	}
}
