/*
 * Shows one withdrawal from the history, received as a serialized DescIzi under "KIziHistoDetail".
 * onCreate picks the status label, the icon, the date label and the date, and which sections are
 * visible, from the operation type. It matches "ANNULE", "VALIDE" or "EXPIRE", ignoring case. It
 * then fills the fields common to all types. When the intent has no extras, it shows a technical
 * error toast, tracks an event and closes.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.izicash.DescIzi;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;

public class AIziCashHistoDetail extends AbstractSimpleActivity implements
		DialogInterface.OnKeyListener {

	/**
	 * Each formatted date then has every ':' replaced by 'h', so a time of 14:30 is shown as
	 * 14h30, after a non-breaking space.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy à\u00a0 HH:mm");

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu inflation and the connection item's state are delegated to shared helpers, which
		// also receive redArrowBack.
		return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionKey() == null) {
				startActivity(new Intent(this, AAuthent.class));

			} else {
				hideKeyboardAndCloseMenu();
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			Intent i = new Intent(this, ADashBoard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Always returns false, so no key is consumed here.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.titlebar)).setText(R.string.izi_title);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			DescIzi izi = (DescIzi) data
					.getSerializable("KIziHistoDetail");

			((TextView) findViewById(R.id.izi_lib_retrait_number))
					.setText(getString(R.string.izi_lib_retrait_num) + "  "
							+ izi.getIdentifiantIziCash());

			// If the type matches none of the three values, the status, date label and date stay
			// empty, the image gets resource 0, and the optional sections keep their layout
			// defaults.
			int resId = 0;
			String libStatut = "";
			String dateOperation = "";
			String lib_date = "";
			// A cancelled withdrawal shows the cancellation date and hides the cost and
			// distributor sections and their separators.
			if (izi.getTypeOperation().equalsIgnoreCase("ANNULE")) {
				libStatut = "Annulé";
				resId = R.drawable.izicash_annule;
				lib_date = "Date de l'annulation";
				dateOperation = dateFormat.format(izi.getDateAnnulation())
						.replace(':', 'h');
				((LinearLayout) findViewById(R.id.izi_layout_cout_service))
						.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.izi_layout_distributeur))
						.setVisibility(View.GONE);
				// The controls label is shown only when the withdrawal state is 3 or 20, and is
				// hidden for every other state.
				if (izi.getEtatRetrait() == 3 || izi.getEtatRetrait() == 20) {
					((TextView) findViewById(R.id.izi_txt_lib_controles))
							.setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.izi_txt_lib_controles))
							.setVisibility(View.GONE);
				}

				((ImageView) findViewById(R.id.izi_separation_cout_service))
						.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.izi_separation_distributeur))
						.setVisibility(View.GONE);
			} else if (izi.getTypeOperation().equalsIgnoreCase("VALIDE")) {
				// An executed withdrawal is the only type that shows the client fee and the
				// machine or branch label, along with their separators.
				libStatut = "Exécuté";
				resId = R.drawable.izicash_execute;
				lib_date = "Date du retrait";
				dateOperation = dateFormat.format(izi.getDateRetrait()).replace(
						':', 'h');

				((LinearLayout) findViewById(R.id.izi_layout_cout_service))
						.setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.izi_layout_distributeur))
						.setVisibility(View.VISIBLE);

				((TextView) findViewById(R.id.izi_txt_lib_controles))
						.setVisibility(View.GONE);

				TextView t_vrais = (TextView) findViewById(R.id.izi_montant_cout_service);
				// The fee is cast to float before formatting, with the same "C" and true arguments
				// used for the requested amount below.
				t_vrais.setText(Dialogue.formatAmount("C",
						(float) izi.getTarifRetraitClient(), true));

				TextView distributeur = (TextView) findViewById(R.id.izi_distributeur);
				distributeur.setText(izi.getLibelleAgenceGab());

				((ImageView) findViewById(R.id.izi_separation_cout_service))
						.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.izi_separation_distributeur))
						.setVisibility(View.VISIBLE);

			} else if (izi.getTypeOperation().equalsIgnoreCase("EXPIRE")) {
				// An expired withdrawal shows the expiry date and hides all optional sections,
				// including the controls label.
				libStatut = "Expiré";
				dateOperation = dateFormat.format(izi.getDateExpiration())
						.replace(':', 'h');
				resId = R.drawable.izicash_expire;
				lib_date = "Date d'expiration du retrait";

				((LinearLayout) findViewById(R.id.izi_layout_cout_service))
						.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.izi_layout_distributeur))
						.setVisibility(View.GONE);
				((TextView) findViewById(R.id.izi_txt_lib_controles))
						.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.izi_separation_cout_service))
						.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.izi_separation_distributeur))
						.setVisibility(View.GONE);
			}

			((TextView) findViewById(R.id.izi_lib_retrait_statut))
					.setText(libStatut);
			((ImageView) findViewById(R.id.StatusIziImage))
					.setImageResource(resId);
			((TextView) findViewById(R.id.izi_date_type_operation))
					.setText(lib_date);
			((TextView) findViewById(R.id.izi_date_operation))
					.setText(dateOperation);

			// The holder name is written only when it is non-null. Otherwise the view keeps its
			// layout text.
			if (izi.getNomTitulaire() != null) {
				((TextView) findViewById(R.id.izi_titulaire)).setText(izi
						.getNomTitulaire());
			}

			((TextView) findViewById(R.id.izi_cpt_debite)).setText(izi
					.getLibelleCompte()
					+ " N° "
					+ izi.getNumeroCarteCompte());
			// The creation date and the requested amount are shown for every operation type,
			// formatted in the same way as the type-specific fields.
			String dateDemande = dateFormat.format(izi.getDateCreation()).replace(
					':', 'h');
			((TextView) findViewById(R.id.izi_date_demande))
					.setText(dateDemande);

			((TextView) findViewById(R.id.izi_montant_demande)).setText(Dialogue
					.formatAmount("C",
							(float) izi.getMontantRetrait(),
							true));

		} else {
			// Reached only when the intent carries no extras at all.
			Toast.makeText(this, getString(R.string.technical_error),
					Toast.LENGTH_LONG).show();
			Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie",
					context);
			finish();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.izi_histo_details;
	}

}
