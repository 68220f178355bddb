package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * Activite d'affichage des operations en cours de l'option internationale
 */
public class ACbOptIntOpesEnCours extends AbstractSimpleActivity {

	/**
	 * Classe principale (Eligibilite)
	 */
	private OIEligibilite eligibilite;

	/**
	 * Permet de recuperer la liste des valeurs transmises par les activites appelantes afin d'initialiser certains parametres (Eligibilite)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// authent is replaced from the Singleton only when a user is present; otherwise it keeps
		// its current value. A null authent shows the authentication error and closes the screen.
		if (Singleton.getInstance().getAuthent().getUser() != null) {
			authent = Singleton.getInstance().getAuthent();
		}

		if (authent == null) {
			DialogUtils.showAuthenticationError(this);
			finish();
		} else {
			TextView titleBar = (TextView) findViewById(R.id.titlebar);
			titleBar.setText(getString(R.string.operations_en_cours));
			titleBar.setVisibility(View.VISIBLE);

			RelativeLayout linearHeaderTitle = (RelativeLayout) findViewById(R.id.linear_header_title);
			linearHeaderTitle.setHorizontalGravity(Gravity.LEFT);

			setActionBarElevation(false);

			//On precize l'ecran sur lequel on travail
			context = this;

			//Chargement des donnees generees par les activites precedentes
			Bundle extras = getIntent().getExtras();
			// The tariff link gets a click listener only when the caller passed KOIEligibilite;
			// without that extra no listener is set.
			if (extras != null && extras.containsKey("KOIEligibilite")) {
				//Chargement de la classe principale (Eligibilite)
				eligibilite = (OIEligibilite) extras.getSerializable("KOIEligibilite");

				View btnVoirLesTarifs = findViewById(R.id.txtOptIntOpesEnCoursVoirTarifs);

				btnVoirLesTarifs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URL is read at click time, so eligibilite.getParamCaisse() must be
						// non-null when the link is tapped.
						openPdf(eligibilite.getParamCaisse().getUrl());
					}
				});
			}
		}
	}

	/**
	 * Opens the tariff PDF in an external viewer. An empty URL is ignored. If no installed app
	 * handles application/pdf, a dialog says so and OK only closes it.
	 */
	private void openPdf(String pdfUrl) {
		if (pdfUrl.compareTo("") != 0) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
				// setFlags replaces every flag on the intent rather than adding to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
            /* L'erreur suivante se produit si aucune application n'est capable de lire un fichier PDF */
			} catch (ActivityNotFoundException e) {
				alertDialogFactory
						.createAlertDialog(R.string.open_pdf_with, R.string.no_app_available, true, R.string.common_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tunnel_check, menu);
		return true;
	}

	/**
	 * Permet de mettre a jour le menu d'item de la barre d'action
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		Singleton singleton = Singleton.getInstance();
		// Without a user the first menu item becomes a close action with the red check icon, so
		// the tunnel_check menu must hold at least one item.
		if (singleton.getAuthent().getUser() == null) {
			menu.getItem(0).setTitle(getString(R.string.menu_button_close));
			menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.icon_check_red));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Permet de verifier que le contexte d'authentification est toujours valide
	 */
	@Override
	protected void onResume() {

		// This is re-checked on every resume, so the screen closes if authent is null when the
		// user returns to it.
		if (authent == null) {
			DialogUtils.showAuthenticationError(this);
			finish();
		}

		super.onResume();
	}


	/**
	 * Permet de fermer l'ecran a partir de la barre d'actions
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_close is handled here; any other item goes to the base class.
		switch (item.getItemId()) {
			case R.id.menu_close:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.cb_opt_int_ope_en_cours;
	}

}
