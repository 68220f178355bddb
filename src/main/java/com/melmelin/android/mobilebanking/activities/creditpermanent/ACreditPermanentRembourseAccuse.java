/*
 * Shows the acknowledgement after a permanent-credit repayment. onCreate checks the session and
 * network, reads the account from the intent extras, and populateViews fills the header, result
 * texts and legal-mentions web view. The finish button starts a background request for the account
 * synthesis. synthesisHandler receives the result on the main thread, finds the account with the
 * same RIB and opens ACreditPermanent with it. requestThread is shared: onClick starts it, and
 * onKey interrupts it when back is pressed.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

public class ACreditPermanentRembourseAccuse extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener{

	/**
	 * Its RIB is the key used to find the refreshed account in the synthesis response.
	 */
	private CompteInterneSynt compteInterne;

    ParamAppelTelephone telContactParam;
	
    /**
     * Set only in onClick when a request starts; until then it is null, so back does nothing in
     * onKey.
     */
    private Thread requestThread;
    
    private String creditLabel = "";

	@Override
	public int getLayoutResId() {
		return R.layout.creditpermanent_rembourse_accuse;
	}
	
	/**
	 * Cette méthode permet d'afficher les données.
	 * @param extras Bundle de la nouvelle activité.
	 */
	private void populateViews(Bundle extras){
		
		if (compteInterne.getCodeProduit().equalsIgnoreCase("CDCT")) {
			creditLabel = getString(R.string.credit_perm_lib_izicarte);
		} else if (compteInterne.getCodeProduit().equalsIgnoreCase("CTEO")) {
			creditLabel = getString(R.string.credit_perm_lib_teoz);
		}

		((TextView) findViewById(R.id.credit_perm_info_header)).setText(String.format("%1$s %2$s", creditLabel, compteInterne.getNumeroCompteReduit()));
		((Button) findViewById(R.id.bt_finance_termine)).setOnClickListener(this); 
		((Button) findViewById(R.id.bt_finance_contact)).setOnClickListener(this); 
		((Button) findViewById(R.id.bt_retour_recap)).setOnClickListener(this); 
    	
		// Each optional extra changes its view only when its key is present; otherwise the
		// layout's own text and visibility remain.
		if(extras.containsKey("KLibDemandeCreditPerm")) ((TextView) findViewById(R.id.credit_perm_rembourse_accuse)).setText(extras.getString("KLibDemandeCreditPerm"));
		if(extras.containsKey("KMDemandes3CreditPerm")){
			// True shows the second acknowledgement text; false hides it with GONE, which also
			// frees its space.
			if(extras.getBoolean("KMDemandes3CreditPerm")) findViewById(R.id.credit_perm_rembourse_accuse2).setVisibility(View.VISIBLE);
			else findViewById(R.id.credit_perm_rembourse_accuse2).setVisibility(View.GONE);
		}
		if(extras.containsKey("KMLibontantCreditPerm")) ((TextView) findViewById(R.id.credit_perm_montant_accuse)).setText(extras.getString("KMLibontantCreditPerm"));
	    if(extras.containsKey("KTelContactCreditPerm")) telContactParam = (ParamAppelTelephone) extras.getSerializable("KTelContactCreditPerm");

		if(extras.containsKey("KMentionsLegalesCreditPerm")){
			final String sMentionsLegales = extras.getString("KMentionsLegalesCreditPerm");
			WebView wv = (WebView) findViewById(R.id.mentions_legales_finance_accuse);
			// The mentions are treated as an HTML fragment wrapped in a body and loaded as UTF-8
			// so accented text survives.
			String datas = "<html><body>"
					+ sMentionsLegales + "</body></html>";
			wv.loadDataWithBaseURL(null, datas, "text/html", "UTF-8", null);
			// An unfocusable web view cannot take focus from the buttons around it.
			wv.setFocusable(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.titlebar)).setText(R.string.credit_perm_title);

	    if (authent == null) {
	    	DialogUtils.openDashboardAfterLogout(this);
	    	finish();
	    }
	    else {
	    	if(HttpSoap.isNetworkAvailable(this)) {
	    		Tag.tracker.sendTag("CreditRenRemboursementEffectue", context);
	    		Bundle extras = getIntent().getExtras();
	    		// The credit extra must be present for the screen to open, although only the
	    		// account is read here.
	    		if(extras != null && extras.containsKey("KItemSynthese") && extras.containsKey("KItemCreditPerm")) {
	    			compteInterne = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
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
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
		    	if(event.getRepeatCount() == 0) {
		    		// Back acts only while a synthesis request is still running: it interrupts the
		    		// thread, hides the progress and closes the screen. Returning false leaves the
		    		// key to the dialog.
		    		if(requestThread != null && requestThread.isAlive()) {
		    			requestThread.interrupt();
		    			hideProgress();
		    			finish();
		    		}
		    	}
			default :
				break;
			}
		}
		return false;
	}

	/**
	 * Reçoit la synthèse des comptes et ouvre le compte correspondant au numéro RIB courant.
	 */
	private Handler synthesisHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			CompteInterneSynt oCompteUpdate = null;
			ComptesSynthese comptesSynthese = (ComptesSynthese) message.getData().getSerializable("KSynthese");
			// A missing KSynthese entry, a return code other than "0000", or no matching account
			// all end the same way: error toast, tracking tag and finish.
			if (comptesSynthese != null) {
				if (comptesSynthese.getCodeRetour().equalsIgnoreCase("0000")) {
					// checkClosedAccounts receives the full list before the lookup.
					checkClosedAccounts(comptesSynthese.getListeComptes());
					boolean bExist = false;
					for (CompteInterneSynt listeCi : comptesSynthese.getListeComptes()) {
						// The first entry whose RIB equals the current one ignoring case is taken,
						// so "ab12" matches "AB12"; entries with a null RIB are skipped.
						if (listeCi.getNumeroRib() != null && listeCi.getNumeroRib().equalsIgnoreCase(compteInterne.getNumeroRib())) {
							bExist = true;
							oCompteUpdate = listeCi;
							break;
						}
					}
					// On success, ACreditPermanent opens with the refreshed account and the
					// red-arrow flag, and this screen is not finished.
					if (bExist) {
						Intent intent = new Intent(ACreditPermanentRembourseAccuse.this, ACreditPermanent.class);
						intent.putExtra("IWANT_RED_ARROW_BACK", true);
						intent.putExtra("KItemSynthese", oCompteUpdate);
						startActivity(intent);
					} else {
						Toast.makeText(ACreditPermanentRembourseAccuse.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
						Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
						finish();
					}
				} else {
					Toast.makeText(ACreditPermanentRembourseAccuse.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
					finish();
				}
			} else {
				Toast.makeText(ACreditPermanentRembourseAccuse.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
				finish();
			}
			// Progress is hidden on every path, after the new screen or the finish has been
			// requested.
			hideProgress();
		}
	};	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bt_finance_termine) {
			if (HttpSoap.isNetworkAvailable(this)) {
				// The progress shown here stays until synthesisHandler handles the reply.
				showProgress(this);
				requestThread = new Thread(new Dialogue.thread_getSynthese(synthesisHandler, authent));
				requestThread.start();
			} else {
				DialogUtils.showNoConnectionToast(this);
			}
		} else if (id == R.id.bt_finance_contact) {
			openCreditPermanentContact();
		} else if (id == R.id.bt_retour_recap) {
			// This returns to the recap by swapping layout visibility; no data is reloaded.
			findViewById(R.id.credit_perm_layout_recap).setVisibility(View.VISIBLE);
			findViewById(R.id.credit_perm_layout_mentions).setVisibility(View.GONE);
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
		// Item index 1 shows connect when the shared session id is null and disconnect otherwise.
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
			Intent intentDeco = new Intent(this, ADashBoard.class);
			// CLEAR_TOP returns to an existing dashboard and drops the activities above it.
			intentDeco.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentDeco);
		}
		return super.onOptionsItemSelected(item);
	}

}
