/*
 * Shows the repayment entry screen for a permanent credit. onCreate checks the session and
 * network, reads the account and credit from the intent extras and fills the labels and amounts
 * through populateViews. onClick checks the typed amount against the credit's outstanding capital.
 * When the amount passes, it forwards the account, credit, contact parameter and raw amount text
 * to ACreditPermanentRembourseRecap. The options menu offers login or logout depending on whether
 * the shared session has an id, and can return to the dashboard.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACreditPermanentRembourse extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener{

	/**
	 * Account summary from the KItemSynthese extra; populateViews and the forwarded intent both
	 * read it.
	 */
	private CompteInterneSynt compteInterne;
    
    /**
     * Credit details from KItemCreditPerm; they supply the displayed amounts and the upper bound
     * checked in onClick.
     */
    private CreditPermanent creditPermanent;
    
    /**
     * Contact phone parameter; it stays null when the KTelContactCreditPerm extra is absent and is
     * passed on unchanged.
     */
    ParamAppelTelephone telContactParam;
    
    private String creditLabel = "";

	@Override
	public int getLayoutResId() {
		return R.layout.creditpermanent_rembourse;
	}
	
	/**
	 * Cette méthode permet d'afficher les données.
	 * @param extras Bundle de la nouvelle activité.
	 */
	private void populateViews(Bundle extras){
		
		// Product codes are compared ignoring case, so "cdct" gives the same label as "CDCT"; any
		// other code leaves creditLabel empty.
		if (compteInterne.getCodeProduit().equalsIgnoreCase("CDCT")) {
			creditLabel = getString(R.string.credit_perm_lib_izicarte);
		} else if (compteInterne.getCodeProduit().equalsIgnoreCase("CTEO")) {
			creditLabel = getString(R.string.credit_perm_lib_teoz);
		}

		((TextView) findViewById(R.id.credit_perm_info_header)).setText(String.format("%1$s %2$s", creditLabel, compteInterne.getNumeroCompteReduit()));
		
		((TextView) findViewById(R.id.lib_credit_perm_capital_du)).setText(String.format("%1$s (2)", getString(R.string.credit_perm_capital_du)));

		((TextView) findViewById(R.id.lib_montant_rembourse)).setText(String.format("%1$s (2)", getString(R.string.credit_perm_lib_montant_rembourse)));		
		((TextView) findViewById(R.id.mt_dispo)).setText(Dialogue.formatAmount("C", creditPermanent.getMontantDisponible(), false));	
		((TextView) findViewById(R.id.mt_maxi)).setText(Dialogue.formatAmount("C", creditPermanent.getMontantCMA(), false));	
		((TextView) findViewById(R.id.mt_capital_du)).setText(Dialogue.formatAmount("C", creditPermanent.getCapitalRestantDu(), false));	
		((TextView) findViewById(R.id.dt_capital_du)).setText(String.format("%1$s %2$s", getString(R.string.credit_perm_date_capital_du), creditPermanent.getDateCapitalRestantDu()));	
        
		((Button) findViewById(R.id.bt_rembourse_suivant)).setOnClickListener(this); 
		((Button) findViewById(R.id.bt_rembourse_contact)).setOnClickListener(this); 
	
	    if(extras.containsKey("KTelContactCreditPerm")) telContactParam = (ParamAppelTelephone) extras.getSerializable("KTelContactCreditPerm");

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.titlebar)).setText(R.string.credit_perm_title);

	    // authent comes from the parent activity; without it the user is sent to the dashboard and
	    // the screen closes before any view is filled.
	    if (authent == null) {
	    	DialogUtils.openDashboardAfterLogout(this);
	    	finish();
	    }
	    else {
	    	// With no network only a toast is shown; the activity stays open with empty views and
	    	// null fields.
	    	if(HttpSoap.isNetworkAvailable(this)) {
	    		Tag.tracker.sendTag("CreditRenRemboursement", context);
	    		Bundle extras = getIntent().getExtras();
	    		// Both extras must be present, and the account must be non-null; otherwise the
	    		// screen shows a technical error, sends a tracking tag and closes.
	    		if(extras != null && extras.containsKey("KItemSynthese") && extras.containsKey("KItemCreditPerm")) {
	    			compteInterne = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
	    			creditPermanent = (CreditPermanent) extras.getSerializable("KItemCreditPerm");
    		     	if (compteInterne != null) {
    		     		populateViews(extras);
    		    	}
    		     	else{
    		      		Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
     				    Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
    		      		finish();
    		      	}
    		    }
	    		else{
    				Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
    		     	Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
    				finish();
    			}
	    	}
	    	else {
	    		DialogUtils.showNoConnectionToast(this);
	    	}
	    }
	}


	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first key-down of back acts, so a held key finishes once; returning false
		// leaves the key to the dialog's default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
		    	if(event.getRepeatCount() == 0) { // Fermer l'activité si bouton retour appuyé
		    		hideProgress();
		    		finish();
		    	}
				break;
		
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bt_rembourse_suivant) {
			String sMontantRembourse = ((EditText) findViewById(R.id.credit_perm_montant_rembourse)).getText().toString();
    		// isParsable stays false when Double.valueOf throws, as for an empty field, "abc" or a
    		// comma decimal like "20,5"; "20.5" and "1e2" (100) parse.
    		boolean isParsable = false;
    		double dMontant = 0;
    		try {
    			dMontant = Double.valueOf(sMontantRembourse);
    			isParsable = true;
    		} catch (Exception ignored) {}
			// Le montant doit être compris entre 16 € et le capital restant dû
			if (isParsable && dMontant >= 16 && dMontant <= creditPermanent.getCapitalRestantDu()) {
				Intent intentConfirmation = new Intent(this, ACreditPermanentRembourseRecap.class);
				intentConfirmation.putExtra("KItemSynthese", compteInterne);
				intentConfirmation.putExtra("KTelContactCreditPerm", telContactParam);
				// The raw text is forwarded rather than the parsed double, so the recap receives
				// exactly what was typed, such as "20.50".
				intentConfirmation.putExtra("KMontantCreditPerm", sMontantRembourse);
				intentConfirmation.putExtra("KItemCreditPerm", creditPermanent);
				intentConfirmation.putExtra("KMentionsLegalesCreditPerm", "");
				this.startActivity(intentConfirmation);
			} else {
				// The range message is built only when the capital is above 16; otherwise a fixed
				// resource message is shown. In both cases the field is then cleared.
				if (creditPermanent.getCapitalRestantDu() > 16) {
					Toast.makeText(this, "Veuillez saisir un montant entre 16 € et  " + Dialogue.formatAmount("C", creditPermanent.getCapitalRestantDu(), false), Toast.LENGTH_LONG).show();				
				} else {
					Toast.makeText(this, this.getString(R.string.credit_perm_error_montant), Toast.LENGTH_LONG).show();
				}
				((EditText) findViewById(R.id.credit_perm_montant_rembourse)).setText("");
			}
		} else if (id == R.id.bt_rembourse_contact) {
			openCreditPermanentContact();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item index 1 is relabelled from the shared session: connect when the session id is null,
		// disconnect otherwise, with the same icon.
		if (Singleton.getInstance().getAuthent().getSessionId() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
		}
		else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_home_deconnect) {
			// With no session this opens the login screen; with one it only hides the keyboard and
			// closes the menu.
			if (Singleton.getInstance().getAuthent().getSessionId() == null) {
				Intent intentDeco = new Intent(this, AAuthent.class);
				startActivity(intentDeco);
			}
			else {
				hideKeyboardAndCloseMenu();
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing dashboard in the task and removes the
			// activities above it, instead of stacking a new one.
			Intent intentDeco = new Intent(this, ADashBoard.class);
			intentDeco.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentDeco);
		}
		return super.onOptionsItemSelected(item);
	}

}
