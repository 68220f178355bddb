/*
 * Shows the details of a single credit that another screen passes in through the launching intent.
 * onCreate sets the layout, takes the Credit from the intent and the shared Authent from
 * Singleton, then fills every field through fullfillShit. The options menu and onResume read the
 * same shared Authent again, so its current session decides what the menu offers and what the user
 * panel shows.
 */
package com.melmelin.android.mobilebanking.activities.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.credits.Credit;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.text.SimpleDateFormat;

public class ACreditDetails extends Activity {

	/**
	 * Set once in onCreate from the intent extra and only read afterwards; fullfillShit
	 * dereferences it for every field, so it must be assigned before that call.
	 */
	private Credit mCredit;
	private Authent mAuthent;
	/**
	 * Renders dates as two-digit day, two-digit month and four-digit year separated by slashes;
	 * every date field in fullfillShit uses it.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_details);

		((TextView) findViewById(R.id.titlebar))
				.setText(getString(R.string.credit_home_title));
		// The key matches the one ACreditListe uses when it starts this screen, and the Credit has
		// to travel as a Serializable extra.
		mCredit = (Credit) getIntent().getSerializableExtra("KSelectedCredit");
		mAuthent = Singleton.getInstance().getAuthent();
		Xiti.XitiRequest(mAuthent, "CreditDetail", this);
		// Runs after setContentView, because each findViewById inside needs the inflated
		// credit_details layout, and after mCredit is assigned.
		fullfillShit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The title of the second menu item depends on the session ID, so the same entry reads as
		// connect when there is no session and as disconnect when there is one.
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The same item starts AAuthent when there is no session and calls destroySession when
		// there is one, matching the title chosen in onPrepareOptionsMenu.
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			} else {
				Singleton.getInstance().destroySession(this);
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			Intent intentHome = new Intent(this, AHome.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an AHome already in the task is brought forward and
			// the activities above it are closed, so no second home screen is stacked.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
		} else {
			// Returning false for other items lets the framework continue its default handling.
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Reads the shared Authent again so the user panel reflects any login or logout made while
		// this screen was hidden.
		mAuthent = Singleton.getInstance().getAuthent();
		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
		super.onResume();
	}

	private void fullfillShit() {
		// Each capital string is built once and then written to two views: the initial amount to
		// the borrowed and capital fields, the remaining amount to both remaining-capital fields.
		String capitalInit = Dialogue.getMontant("", mCredit.getMcapitInit(),
				true, mCredit.getCdvCaprir());
		String capitalRest = Dialogue.getMontant("", mCredit.getMcapitRest(),
				true, mCredit.getCdvCapr());

		((TextView) findViewById(R.id.credit_capital_emprunte_value))
				.setText(capitalInit);
		((TextView) findViewById(R.id.credit_capital_restant_value))
				.setText(capitalRest);
		((TextView) findViewById(R.id.credit_info_header)).setText(mCredit
				.getCdidCred().toUpperCase());
		((TextView) findViewById(R.id.capital_value)).setText(capitalInit);
		((TextView) findViewById(R.id.taux_effectif_value))
				.setText(new StringBuilder(String.valueOf(mCredit.getTeg())).append(" %").toString());
		// Only for CN credits is the rate label swapped for the debit-rate text; for every other
		// type the label from the layout stays.
		if (mCredit.getCdtCre() == Constantes.TypeCredit.CN) {
			((TextView) findViewById(R.id.taux_effectif_label))
					.setText(getString(R.string.credit_details_specifics_taux_debiteur));
		}
		((TextView) findViewById(R.id.date_ouv_value)).setText(formatter
				.format(mCredit.getDateOuvert()));
		((TextView) findViewById(R.id.date_fin_value)).setText(formatter
				.format(mCredit.getDateDerEch()));
		((TextView) findViewById(R.id.periodicite_value)).setText(mCredit
				.getPeriodicite());
		((TextView) findViewById(R.id.compte_preleve_value)).setText(StringUtils.formatAccountCode(mCredit
				.getNucona()));
		((TextView) findViewById(R.id.capital_restant_value))
				.setText(capitalRest);
		((TextView) findViewById(R.id.date_next_value)).setText(formatter
				.format(mCredit.getDateProEch()));
		((TextView) findViewById(R.id.amount_next_value)).setText(Dialogue
				.getMontant("", mCredit.getMecheance(), true,
						mCredit.getCdvEchean()));
	}
}
