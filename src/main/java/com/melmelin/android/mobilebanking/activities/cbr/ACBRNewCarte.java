/*
 * Collects a new bank card to use for a recharge. onCreate needs the KParamsCBR extra, copies its
 * card types into cardTypes and keeps the contract when one is passed. The type button opens a
 * dialog that stores the chosen index. The validate button checks the typed fields, builds a
 * CBRCarteBancaire and opens ACBRRecharge with the params, the card, the register-card choice and
 * the contract. The listeners are attached only when the params are present, so onClick always
 * runs with cardTypes set.
 */
package com.melmelin.android.mobilebanking.activities.cbr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRCarteBancaire;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRParams;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ACBRNewCarte extends AbstractSimpleActivity implements DialogInterface.OnKeyListener,
		View.OnClickListener {

	/**
	 * Le bouton pour afficher les types de cartes possibles.
	 */
	private Button cardTypeButton;

	/**
	 * Le type réellement choisi.
	 */
	private int selectedCardType = -1;

	/**
	 * L'image de l'action de recharge.
	 */
	private CBRContrat contract;

	/**
	 * La liste des types de cartes disponibles pour la banque.
	 */
	private CharSequence[] cardTypes;

	/**
	 * Les données générales pour la recharge.
	 */
	private CBRParams cardParams;

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (v.getId() == R.id.bt_recharge_new_cb_valide) {
			EditText editNumCarte = findViewById(R.id.edit_cbr_num_new_carte);
			String strNumCarte = editNumCarte.getText().toString();

			EditText editDateExp = findViewById(R.id.edit_cbr_recharge_date_exp);
			String strDateExp = editDateExp.getText().toString();

			EditText editCrypto = findViewById(R.id.edit_cbr_recharge_crypto);
			String strCrypto = editCrypto.getText().toString();

			// Every check runs even after one fails, so several toasts can queue. For example, no
			// type chosen and a 3-character date give two messages and no navigation.
			boolean okToCont = true;
			if (selectedCardType == -1) {
				Toast.makeText(this, "Veuillez séléctionner le type de carte.", Toast.LENGTH_LONG).show();
				okToCont = false;
			}

			// Only the length is checked: at least 2 characters.
			if (strNumCarte.length() < 2) {
				Toast.makeText(this, "Veuillez saisir un N° de carte valide.", Toast.LENGTH_LONG).show();
				okToCont = false;
			}

			// Exactly 4 characters, as in the MMAA format in the message; the characters
			// themselves are not checked.
			if (strDateExp.length() != 4) {
				Toast.makeText(this, "Veuillez saisir une date d'expiration valide (format MMAA).", Toast.LENGTH_LONG).show();
				okToCont = false;
			}

			// Accepts a length of 3 or 4: "12" and "12345" fail, "123" and "1234" pass.
			if (strCrypto.length() > 4 || strCrypto.length() < 3) {
				Toast.makeText(this, "Veuillez saisir un cryptogramme valide (3 ou 4 chiffres derrière la carte).", Toast.LENGTH_LONG).show();
				okToCont = false;
			}

			if (okToCont) {
				CBRCarteBancaire cbrCarteBancaire = new CBRCarteBancaire();
				cbrCarteBancaire.setCryptogramme(strCrypto);
				cbrCarteBancaire.setDateExpiration(strDateExp);
				cbrCarteBancaire.setNumeroCarte(strNumCarte);
				// The display number is set to the full typed number, the same value as the card
				// number.
				cbrCarteBancaire.setNumeroCarteAffichage(strNumCarte);
				// okToCont is true here only if a type was chosen, so the index is never -1 at
				// this point.
				cbrCarteBancaire.setTypeCarte(cardTypes[selectedCardType].toString());

				CheckBox enregCB = findViewById(R.id.checkBoxEnreg);
				final boolean checked = enregCB.isChecked();

				Intent i = new Intent(this, ACBRRecharge.class);
				//Doit être Serializable
				i.putExtra("KParamsCBR", cardParams);
				i.putExtra("KItemCBRCBDebit", cbrCarteBancaire);
				// ACBRConfirm reads this same key to decide whether to show its register-card
				// notice.
				i.putExtra("KItemCBREnregCB", checked);
				i.putExtra("KItemCBR", contract);
				startActivity(i);
			}
		} else if (id == R.id.bt_spinner_type_cb) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.cbr_recharge_type_cb));
			// Tapping an item stores its index and shows its label on the button, and the button's
			// later clicks reopen the same list.
			builder.setItems(cardTypes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int item) {
					selectedCardType = item;
					cardTypeButton.setText(cardTypes[item]);
					dialog.dismiss();
				}
			});
			final AlertDialog alert = builder.create();
			// An exception while showing the dialog is logged rather than passed up.
			try {
				alert.show();
			} catch (final Exception e) {
				Timber.e(e);
			}
		}
	}

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		final TextView titleBarName = findViewById(R.id.titlebar);
		titleBarName.setText(R.string.cbr_titre_new_carte);

		// With no authenticated session the user is sent to the dashboard and this screen is
		// closed.
		if (authent == null) {
			DialogUtils.openDashboardAfterLogout(this);
			finish();
		} else if (HttpSoap.isNetworkAvailable(this)) {
			Tag.instance.sendTag("CbrNewCarte", context);
			Bundle extras = getIntent().getExtras();
			// Only KParamsCBR is required; KItemCBR is optional below.
			if (extras != null && extras.containsKey("KParamsCBR")) {
				cardTypeButton = findViewById(R.id.bt_spinner_type_cb);
				cardTypeButton.setOnClickListener(this);

				final Button validateButton = findViewById(R.id.bt_recharge_new_cb_valide);
				validateButton.setOnClickListener(this);

				cardParams = (CBRParams) extras.getSerializable("KParamsCBR");
				List<String> typeCartes = new ArrayList<>();
				// If the params list no types, cardTypes is empty, the dialog offers nothing, and
				// validation can never pass because selectedCardType stays -1.
				for (String cbr : cardParams.getListeTypes()) {
					typeCartes.add(cbr);
				}
				cardTypes = typeCartes.toArray(new CharSequence[typeCartes.size()]);

				// Without this key contract stays null, and null is what gets forwarded under
				// KItemCBR.
				if (extras.containsKey("KItemCBR")) {
					contract = (CBRContrat) extras.getSerializable("KItemCBR");
				}
			} else {
				Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.instance.sendTag("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
		} else {
			// With no network the buttons get no listeners, so onClick is never reached.
			DialogUtils.showNoConnectionToast(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first ACTION_DOWN of Back (repeat count 0) hides the progress and finishes;
		// returning false also lets the dialog handle the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getRepeatCount() == 0) {
					hideProgress();
					finish();
				}
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.menu_home_deconnect) {
			// Logout item: with no session it opens the login screen; otherwise it only hides the
			// keyboard and closes the menu.
			if (Singleton.getInstance().getAuthent().getSession() == null) {
				Intent authent = new Intent(this, AAuthent.class);
				startActivity(authent);
			} else {
				hideKeyboardAndCloseMenu();
			}

		} else if (item.getItemId() == R.id.menu_home_infos) {
			// Opens the dashboard, clearing the activities above it if it is already in the stack.
			Intent i = new Intent(this, ADashBoard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Refreshes the connection item each time the menu is about to be shown.
		OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.cbr_new_carte;
	}
}
