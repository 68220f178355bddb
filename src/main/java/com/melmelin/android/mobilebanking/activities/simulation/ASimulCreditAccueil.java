/*
 * Runs the loan simulation start screen. On creation it fetches the list of branches on a worker
 * thread, then, when the user picks an offer, it requests that branch's simulation parameters and
 * then the simulation itself, each on its own thread. Each reply comes back through a Handler,
 * which stores the result in a field and calls the matching treatment method. The treatment method
 * either starts the next request or, for the last step, computes a result with CalculSimul and
 * opens ASimulationCreditResult. The offer icons, the progress dialog and the worker thread are
 * shared by all steps, so every failure path resets the icons and dismisses the dialog.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditResult;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.util.ArrayList;

/**
 * Serves as click, focus and dialog key listener for its own views, so each callback dispatches on
 * the view id.
 */
public class ASimulCreditAccueil extends Activity implements DialogInterface.OnKeyListener,
		View.OnClickListener, View.OnFocusChangeListener  {
	
	/**
	 * Opens the branch picker dialog; it is hidden when a session exists, because the branch then
	 * comes from the session.
	 */
	private Button buttonSpinner;
	private CheckedTextView mCheckedTvAuto;
	private CheckedTextView mCheckedTvPerso;
	private CheckedTextView mCheckedTvTravaux;
	/**
	 * Highlighted and plain icon pairs for the three offers, loaded once in onCreate and swapped
	 * by click, focus, resume and every failure path.
	 */
	private Drawable dAutoOn,dPersoOn,dTravauxOn;
	private Drawable dAutoOff,dPersoOff,dTravauxOff;
	/**
	 * Branch label shown to the user and passed to the result screen as KSimulCreditCaisse.
	 */
	private String mCaisseSelected;
	private ProgressDialog progressDialog;
	/**
	 * Latest worker thread; each request replaces it, so onKey can only interrupt the one most
	 * recently started.
	 */
	private Thread mThread;
	private Authent mAuthent; 
	/**
	 * Branch list from the first request; launchSimul indexes it with mItemSelected, so it must be
	 * loaded before a branch can be used without a session.
	 */
	private CaissesListe _lCaisses;
	private SimulCreditParam _simulParam;
	private SimulCredit _simul;
	private ArrayList<String> liste_caisses_libelle;
	/**
	 * Branch code saved by launchSimul and reused by simulCreditParamTreatment for the second
	 * request.
	 */
	private String CodeCaisse;
	
	private final int MENU_HOME = 0;
	private final int MENU_DECONNEXION = 1;
	/**
	 * Branch labels in list order, so a picker index also indexes _lCaisses.getListCaisses().
	 */
	private CharSequence[] itemsSpinner;
	
	/**
	 * Selected offer: 0 auto, 1 works, 2 personal. It indexes getGrilleParam() and picks the type
	 * label in simulCreditTreatment.
	 */
	private int IdxOffre = 0;
	/**
	 * Picker index; -1 means no branch has been chosen, and launchSimul then refuses to start.
	 */
	private int mItemSelected = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.simul_credit_acc);
		
		buttonSpinner = (Button) findViewById(R.id.spinnerCaisses);
		buttonSpinner.setOnClickListener(this);
		mCheckedTvAuto = (CheckedTextView) findViewById(R.id.checkedTV_auto);
		mCheckedTvTravaux = (CheckedTextView) findViewById(R.id.checkedTV_travaux);
		mCheckedTvPerso = (CheckedTextView) findViewById(R.id.checkedTV_perso);
		
		// The auto offer starts checked, matching IdxOffre's initial value of 0.
		mCheckedTvAuto.setChecked(true);
		
		mCheckedTvAuto.setText(Html.fromHtml("<b>"+getString(R.string.simul_credit_auto)+"</b> <br/>"+ getString(R.string.simul_credit_auto_desc)));
		mCheckedTvTravaux.setText(Html.fromHtml("<b>"+getString(R.string.simul_credit_travaux)+"</b> <br/>"+ getString(R.string.simul_credit_travaux_desc)));
		mCheckedTvPerso.setText(Html.fromHtml("<b>"+getString(R.string.simul_credit_perso)+"</b> <br/>"+ getString(R.string.simul_credit_perso_desc)));
		
		
		// With an active session the branch is fixed, so the picker is replaced by a label and the
		// selection index is set to 1.
		mAuthent = Singleton.getInstance().getAuthent();
		if (mAuthent != null) {
			if (mAuthent.getSessionID() != null ) {
				findViewById(R.id.simul_caisse_logged).setVisibility(View.VISIBLE);
				buttonSpinner.setVisibility(View.GONE);
				mItemSelected =1;
			}
		}
		
		// The branch list is needed for both the picker and the logged-in label, so the screen
		// closes at once when no connection is available.
		if(HttpSoap.connectionAvailiable(this)){
			//launch progress dialog
				progressDialog = new ProgressDialog(this,R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));  
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100); 
				// Lets the back key on the dialog cancel the pending request, through onKey.
				progressDialog.setOnKeyListener(this); 
				progressDialog.show();
				// The reply reaches handlerListeCaisses, which dismisses this dialog.
				mThread = new Thread(new Dialogue.thread_getListeCaisses(handlerListeCaisses));
				mThread.start();
		}
		else{
			DialogUtils.makeToast(this);
			finish();
		}	
		
		mCheckedTvAuto.setOnFocusChangeListener(this);
        mCheckedTvPerso.setOnFocusChangeListener(this);
        mCheckedTvTravaux.setOnFocusChangeListener(this);
		
        dAutoOn = getResources().getDrawable(R.drawable.picto_voiture_on);
		dAutoOff = getResources().getDrawable(R.drawable.picto_voiture_off);		
		dPersoOff = getResources().getDrawable(R.drawable.picto_pieces_off);
		dPersoOn = getResources().getDrawable(R.drawable.picto_pieces_on);
		dTravauxOff = getResources().getDrawable(R.drawable.picto_rouleau_off);
		dTravauxOn = getResources().getDrawable(R.drawable.picto_rouleau_on);
		
	}
	
	@Override
	protected void onResume() {
		
		// Repeats the session check from onCreate, because the user may have logged in from the
		// options menu while this screen was paused.
		mAuthent = Singleton.getInstance().getAuthent();
		if (mAuthent != null) {
			if (mAuthent.getSessionID() != null ) {
				findViewById(R.id.simul_caisse_logged).setVisibility(View.VISIBLE);
				buttonSpinner.setVisibility(View.GONE);
				mItemSelected =1;
			}
		}
		// If the list is already loaded, the label is refreshed to the branch whose code matches
		// the session's code, ignoring case.
		if(_lCaisses!=null) {
			for (Caisse c : _lCaisses.getListCaisses()) {
				if (c.getCode().equalsIgnoreCase(mAuthent.getCodeCaisse())) {
					((TextView) findViewById(R.id.simul_caisse_logged)).setText(c.getLibelle());
					mCaisseSelected = c.getLibelle();
				}
			}
		}
		
		// Every offer icon is reset to off on return, for example after coming back from the
		// result screen.
		mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
        mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
        mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Builds the picker from itemsSpinner each time it is clicked; the chosen index, label and
		// button text are stored together.
		if (v.getId() == R.id.spinnerCaisses) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ASimulCreditAccueil.this);
		 
		builder.setTitle(getString(R.string.simul_select_caisse));
		builder.setItems(itemsSpinner, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int item) {
				mItemSelected = item;
				buttonSpinner.setText(itemsSpinner[item]);
				mCaisseSelected = (String) itemsSpinner[item];
				dialog.dismiss();
			}
		 });
		 AlertDialog alert = builder.create();
		 alert.show();
		}
		else if (v.getId() == R.id.SimulCalcul_button) {
			launchSimul();
		}
		else if (v.getId() == R.id.checkedTV_auto){
			 IdxOffre = 0;
			 mCheckedTvAuto.setChecked(true);
			 mCheckedTvPerso.setChecked(false);
			 mCheckedTvTravaux.setChecked(false);
			 
			 mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOn, null, null, null);
			 mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
             mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
             launchSimul();
		}
		else if (v.getId() == R.id.checkedTV_travaux){
			 IdxOffre = 1;
			 mCheckedTvAuto.setChecked(false);
			 mCheckedTvPerso.setChecked(false);
			 mCheckedTvTravaux.setChecked(true);
			 
			 
			 mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOn, null, null, null);
			 mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
	         mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
	         launchSimul();
		}
		else if (v.getId() == R.id.checkedTV_perso){
			 IdxOffre = 2;
			 mCheckedTvAuto.setChecked(false);
			 mCheckedTvPerso.setChecked(true);
			 mCheckedTvTravaux.setChecked(false);
			 
			 mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOn, null, null, null);
			 mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
	         mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
	         launchSimul();
		}
	}
	
	/**
	 * Called on the UI thread from handlerListeCaisses. A return code of "0000" is the only one
	 * treated as success; any other code shows the server's label instead.
	 */
	private void listTreatment() { 
		//verification code retour
		if (_lCaisses.getCodeRetour().equalsIgnoreCase("0000")) {
			
			ArrayList<Caisse> liste_caisses = _lCaisses.getListCaisses();
			liste_caisses_libelle = new  ArrayList<String>();

			for (Caisse item : liste_caisses) {
				liste_caisses_libelle.add(item.getLibelle());
			}
			
			// The labels are copied to an array because AlertDialog.Builder.setItems takes a
			// CharSequence array.
			itemsSpinner = liste_caisses_libelle.toArray(new CharSequence[liste_caisses_libelle.size()]);
			// Matches the session's branch code against each entry to fill the logged-in label and
			// mCaisseSelected.
			for (Caisse c : _lCaisses.getListCaisses()) {
				if (c.getCode().equalsIgnoreCase(mAuthent.getCodeCaisse())) {
					((TextView) findViewById(R.id.simul_caisse_logged)).setText(c.getLibelle());
					mCaisseSelected = c.getLibelle();
				}
			}
			mCheckedTvAuto = (CheckedTextView) findViewById(R.id.checkedTV_auto);
		}
		else {
			//Se produit quand code retour ne vaut pas "0000" : 
			//affichage d'un toast avec libelle du code retour
			Toast.makeText(this, _lCaisses.getLibelleRetour(),  Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Second stage: on "0000" it starts the simulation request with the chosen offer's id and its
	 * upper-cased type. Any other code resets the icons, shows the returned label and dismisses
	 * the dialog.
	 */
	private void simulCreditParamTreatment() {
		//verification code retour
				if (_simulParam.getCodeRetour().equalsIgnoreCase("0000")) {
					// IdxOffre must be a valid index into the returned grid; the reply goes to
					// handlerSimulCredit.
					mThread= new Thread(new Dialogue.thread_getSimulCredit(handlerSimulCredit,CodeCaisse,_simulParam.getGrilleParam().get(IdxOffre).getIdOffre(),_simulParam.getGrilleParam().get(IdxOffre).getType().toUpperCase()));	
					mThread.start();
				}
				else {
					mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
			        mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
			        mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
					if (_simulParam.getCodeRetour().equalsIgnoreCase("7777")) {
						Toast.makeText(this, _simulParam.getLibelleRetour(),  Toast.LENGTH_LONG).show();
					}
					else if (_simulParam.getCodeRetour().equalsIgnoreCase("6666")) {
						Toast.makeText(this, _simulParam.getLibelleRetour(),  Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(this, _simulParam.getLibelleRetour(),  Toast.LENGTH_LONG).show();
					}
					
					// Only the failure branch dismisses here, because on success the dialog stays
					// up until the last reply arrives.
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
	}
	
	/**
	 * Final stage: on "0000" it computes the result from the selected grid entry at its default
	 * amount, passing 0 and 0.0F as the other inputs, and opens the result screen.
	 */
	private void simulCreditTreatment() {
		//verification code retour
		if (_simul.getCodeRetour().equalsIgnoreCase("0000")) {
			SimulCreditResult result;
			result = CalculSimul.getCalcul(_simulParam.getGrilleParam().get(IdxOffre), _simul, _simulParam.getGrilleParam().get(IdxOffre).getDefaultMontant(), 0, 0.0F);
			// The amount stored in the result is the grid's default amount cast to int, so any
			// fraction is dropped.
			result.set_Montant((int) _simulParam.getGrilleParam().get(IdxOffre).getDefaultMontant());
			if (result != null) {
				Intent intentResult = new Intent(this,ASimulationCreditResult.class);
				String type ="";
				// Maps IdxOffre to the display label of the offer type; an index outside 0 to 2
				// sends an empty string.
				switch (IdxOffre) {
				case 0:
					type = getString(R.string.simul_credit_auto);
					break;
				case 1:
					type = getString(R.string.simul_credit_travaux);
					break;
				case 2:
					type = getString(R.string.simul_credit_perso);
					break;
					
				default:
					break;
				}
				// The result screen reads these extra keys; the raw simulation, the parameters,
				// the computed result and the offer index are all passed on.
				intentResult.putExtra("KSimulCreditType",type);
				intentResult.putExtra("KSimulCreditCaisse",mCaisseSelected);
				intentResult.putExtra("KItemSimulCredit",_simul);
				intentResult.putExtra("KItemSimulParamCredit",_simulParam);
				intentResult.putExtra("KItemSimulCreditResult",result);
				intentResult.putExtra("KItemSimulTypeCredit",IdxOffre);
				startActivity(intentResult);
			}
			// The result screen has already been started here; a message other than OK is still
			// shown as a toast, and the icons are reset.
			if (!result.getMessage().equalsIgnoreCase("OK")) {
				mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
		        mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
		        mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
		        Toast.makeText(this, result.getMessage(),  Toast.LENGTH_LONG).show();
			}
		}
		else {
			mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
	        mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
	        mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
			// Code "7777" shows a local error string; every other failure code shows the server's
			// label.
			if (_simul.getCodeRetour().equalsIgnoreCase("7777")) {
				Toast.makeText(this, getString(R.string.simul_credit_error_caisse),  Toast.LENGTH_LONG).show();
			}
			else if (_simul.getCodeRetour().equalsIgnoreCase("6666")) {
				Toast.makeText(this, _simul.getLibelleRetour(),  Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, _simul.getLibelleRetour(),  Toast.LENGTH_LONG).show();
			}
		}
		// Shared by both branches, so the dialog closes once the whole chain ends.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage runs on the
	 * UI thread. The worker puts the list under "KListeCaisses"; a null value means the request
	 * failed, and the screen closes.
	 */
	private Handler handlerListeCaisses = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			// Get the Bundle Object 
			Bundle b = msg.getData();
			// Get Object value 
			_lCaisses = (CaissesListe)b.getSerializable("KListeCaisses");
			if(_lCaisses!=null){
				//Treatment for notify listCaisses
				listTreatment();
			}
			else{
				Toast.makeText(ASimulCreditAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
			}
			// Dismissed on both paths, including after finish().
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		} 
	}; 
	
	/**
	 * Receives the "KSimulCreditParam" reply. On null it resets the icons, shows a technical error
	 * and closes the screen; otherwise the dialog stays up for the next request.
	 */
	private Handler handlerSimulParamCaisse = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			// Get the Bundle Object 
			Bundle b = msg.getData();
			// Get Object value 
			_simulParam = (SimulCreditParam)b.getSerializable("KSimulCreditParam");
			if(_simulParam!=null){
				//Treatment for simul credit params
				simulCreditParamTreatment();
			}
			else{
				mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
		        mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
		        mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
				Toast.makeText(ASimulCreditAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		} 
	}; 
	
	/**
	 * Receives the "KSimulCredit" reply; simulCreditTreatment dismisses the dialog itself, so only
	 * the null path dismisses it here.
	 */
	private Handler handlerSimulCredit = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			// Get the Bundle Object 
			Bundle b = msg.getData();
			// Get Object value 
			_simul = (SimulCredit)b.getSerializable("KSimulCredit");
			if(_simul!=null){
				//Treatment for simul credit
				simulCreditTreatment();
			}
			else{
				Toast.makeText(ASimulCreditAccueil.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		} 
	}; 
	
	@Override 
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
		// Acts only on the first back key press, with no repeats, and only once a worker exists.
		// If the worker is still running it is interrupted and the screen closes.
		if( event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mThread!=null){
			if(mThread.isAlive()){
				mThread.interrupt();
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				finish(); 
			}
		} 
		// Returns false so the dialog still gets its default back key handling.
		return false; 
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Items are added in this order so that getItem(0) and getItem(1) in onPrepareOptionsMenu
		// map to home and connect.
		menu.add(0, MENU_HOME, 0, getString(R.string.menu_button_home)); 
		menu.add(0, MENU_DECONNEXION, 0, getString(R.string.menu_button_connect)); 

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The second item's title switches between connect and disconnect each time the menu
		// opens, depending on whether a session exists.
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		else{
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
		menu.getItem(0).setTitle(getString(R.string.menu_button_home));

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 

		switch (item.getItemId()) {
		case MENU_HOME:
			Intent intentHome = new Intent(this, AHome.class);
			//permet de vider la pile
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			break;
			case MENU_DECONNEXION:
				
			//Si la session n'est pas créée alors on lance AAuthent
			//Sinon on détruit la session
			if(Singleton.getInstance().getAuthent().getSessionID() == null){
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			}
			else{
				Singleton.getInstance().destroySession(this);
			}
			break;
		default:
			return false;
			}
		return true;
			 
	}

	/**
	 * Focus lights the focused offer's icon and turns the other two off; losing focus turns off
	 * only that view's own icon.
	 */
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.checkedTV_auto) {
			if (hasFocus) {
		        
			   mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOn, null, null, null);
			   
			   mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
			   mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
			}
			else {
		       mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
			}
		}
		else if (v.getId() == R.id.checkedTV_travaux) {
			if (hasFocus) {
			   mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
			   mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
			   mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOn, null, null, null);
				
		    }
			else {
		       mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
			}
		}
		else if (v.getId() == R.id.checkedTV_perso) {
			if (hasFocus) {
			   mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
			   mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOn, null, null, null);
			   mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
				
		    }
			else {
		       mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
			}
		}
	}
	
	/**
	 * Picks the branch code from the session first and from the picker second. With neither, it
	 * resets the icons and asks the user to choose a branch.
	 */
	private void launchSimul() {
		if(HttpSoap.connectionAvailiable(ASimulCreditAccueil.this)){
			
			String codeCaisse = null;
			if (mAuthent != null && mAuthent.getSessionID() != null ) {
				codeCaisse = mAuthent.getCodeCaisse();
			}
			else if(mItemSelected > -1) {
				// mItemSelected is a picker index into the list loaded by listTreatment; for
				// example, picking the third label gives index 2, and that entry's code is used.
				codeCaisse = _lCaisses.getListCaisses().get(mItemSelected).getCode();
			}
			
			if (codeCaisse != null) {
				CodeCaisse = codeCaisse;
				// The parameter reply goes to handlerSimulParamCaisse, which continues the chain.
				mThread= new Thread(new Dialogue.thread_getSimulCreditParam(handlerSimulParamCaisse,CodeCaisse));	
				mThread.start();
				//launch progress dialog
				progressDialog = new ProgressDialog(ASimulCreditAccueil.this,R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));  
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100); 
				progressDialog.setOnKeyListener(ASimulCreditAccueil.this); 
				progressDialog.show();
				
			}
			else{
				mCheckedTvAuto.setCompoundDrawablesWithIntrinsicBounds(dAutoOff, null, null, null);
		        mCheckedTvPerso.setCompoundDrawablesWithIntrinsicBounds(dPersoOff, null, null, null);
		        mCheckedTvTravaux.setCompoundDrawablesWithIntrinsicBounds(dTravauxOff, null, null, null);
		        Toast.makeText(this, getString(R.string.simul_credit_select_caisse),  Toast.LENGTH_LONG).show();
		         
			}
		}
		else{
			// With no connection only a toast is shown; unlike onCreate, the screen stays open.
			DialogUtils.makeToast(ASimulCreditAccueil.this);
		}
	}
}
