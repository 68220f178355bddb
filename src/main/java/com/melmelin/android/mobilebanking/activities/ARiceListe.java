/*
 * Shows the signed-in user's accounts whose product code is "04" or "08", taken from an account
 * synthesis that a background worker loads. onCreate reads the session Authent from Singleton and
 * either sends the user home or shows a spinner and starts Dialogue.thread_getSynthese. The worker
 * hands its result to handlerRice. The handler updates the session Authent, filters the accounts,
 * and then either opens ARiceDetail directly or fills the list. Pressing Back on the spinner
 * interrupts the worker, and the options menu offers connect or disconnect depending on whether a
 * session ID exists.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.adapters.ListRiceAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;

public class ARiceListe extends ListActivity implements DialogInterface.OnKeyListener {
	
	/**
	 * Session credentials, read from Singleton in onCreate and replaced in handlerRice by the
	 * Authent the worker returns when the session has no ID yet.
	 */
	private Authent mAuthent;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Worker fetching the synthesis; onKey only interrupts it while it is still alive.
	 */
	private Thread mThread;
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rice_liste);
		
		TextView title = (TextView)findViewById(R.id.titlebar);
		title.setText(R.string.rice_title);
		
		((TextView)findViewById(android.R.id.empty)).setText(getString(R.string.synthese_list_empty));
		
		((TextView)findViewById(R.id.libelle_droite)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.libelle_gauche)).setText(R.string.rice_liste_lib_col);
		
		mAuthent = Singleton.getInstance().getAuthent();
		
		// With no Authent the screen cannot load anything, so it redirects to the home screen and
		// finishes.
		if(mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			// Without a connection only a toast appears, no worker starts, and the list keeps
			// showing its empty text.
			if(HttpSoap.connectionAvailiable(this)){		
			progressDialog = new ProgressDialog(this,R.style.Theme_Dialog);
			progressDialog.setMessage(getString(R.string.common_progress_loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMax(100);
			// Registering this activity as the dialog's key listener is what lets Back cancel the
			// load through onKey.
			progressDialog.setOnKeyListener(this);
			progressDialog.show();
			// The worker reports through handlerRice; that Handler is built with no Looper
			// argument during construction on the main thread, so handleMessage runs on the UI
			// thread.
			mThread = new Thread(new Dialogue.thread_getSynthese(handlerRice,mAuthent));
			mThread.start();
			}else{
				DialogUtils.makeToast(this);
			}
		}
		
		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
		
	}
	
	/**
	 * Reacts only to the first key-down of Back (repeat count 0) while the worker runs, then stops
	 * it, closes the spinner and leaves; returning false lets the dialog still handle the key
	 * itself.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 ) {
			if(mThread != null && mThread.isAlive()){
				mThread.interrupt();
				if(progressDialog.isShowing())progressDialog.dismiss();
				finish();
			}
		}
		return false;
	}
	
	private Handler handlerRice = new Handler()  {
		@Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            
            // When the session has no ID, the Authent sent back under "KAuthent" becomes the
            // session's, so the menu and later screens see it.
            if(Singleton.getInstance().getAuthent().getSessionID() == null) {
            	mAuthent = (Authent)bundle.getSerializable("KAuthent");
            	Singleton.getInstance().setAuthent(mAuthent);
            } else {
            	mAuthent = Singleton.getInstance().getAuthent();
            }
            
            ComptesSynthese _synt = (ComptesSynthese)bundle.getSerializable("KSynthese");
            if(_synt != null){
            	if(mAuthent != null){
            		// The list is built only when both return codes equal "0000"; any other code
            		// shows the synthesis message instead.
            		if(mAuthent.getCodeRetour().equalsIgnoreCase("0000") && _synt.getCodeRetour().equalsIgnoreCase("0000")) {
            			
            			ArrayList<CompteInterneSynt> _listCptSynthese = _synt.getListeComptes();
            			
		            	final ArrayList<CompteInterneSynt> _listCptRice = new ArrayList<CompteInterneSynt>();
		            	
		            	// Keeps only accounts whose product code matches, ignoring case; for
		            	// example, codes 01, 04 and 08 leave two accounts, so a list is shown.
		            	for(CompteInterneSynt _s: _listCptSynthese){
		            		if(_s.getCodeProduit().equalsIgnoreCase("04") || _s.getCodeProduit().equalsIgnoreCase("08")){
		            			_listCptRice.add(_s);
		            		}
		            	}
		            	
		            	// With exactly one match the detail screen opens at once, and finishing
		            	// removes this one-row list from the back stack; zero matches take the
		            	// else branch and show the empty text.
		            	if(_listCptRice.size() == 1){
		            		Intent intentRiceDetail = new Intent(ARiceListe.this, ARiceDetail.class);
							intentRiceDetail.putExtra("KItemSynthese", _listCptRice.get(0));
							startActivity(intentRiceDetail);
							finish();
		            	}
            			
		            	else{
		            		ListRiceAdapter lsa = new ListRiceAdapter(ARiceListe.this,_listCptRice);
		            		ListView listRice = getListView();
                	
		            		listRice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		            				Intent intentRiceDetail = new Intent(ARiceListe.this, ARiceDetail.class);
		            				// The adapter is built from the same list, so the clicked
		            				// position indexes it directly.
		            				intentRiceDetail.putExtra("KItemSynthese", _listCptRice.get(position));
		            				startActivity(intentRiceDetail);
		            			}
		            		});
		            		listRice.setAdapter(lsa);
                    
		            		listRice.setFocusable(true);
		            		listRice.requestFocus();
		            	}
            		} else {
            			Toast.makeText(ARiceListe.this, _synt.getLibelleRetour(), Toast.LENGTH_LONG).show();
            			
            			// Code 9998 sends the user home and closes the screen; every other code
            			// leaves the screen open under the toast.
            			switch (Integer.parseInt(_synt.getCodeRetour())) {
            				case 9998:
            					//go to home
            					DialogUtils.redirectToHome(ARiceListe.this);
            					finish();
            				default: break;
            			}
            		}
            	}
            	else {
            		Toast.makeText(ARiceListe.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            		finish();
            	}
            } else {
            	Toast.makeText(ARiceListe.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            	finish();
            }
            
            // Runs on every path, including after finish, so the spinner never outlives the
            // result.
            if(progressDialog.isShowing())progressDialog.dismiss();
            
	    };
	};
	
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);
        return true;
    }
    
    /**
     * The item at index 1 reads connect or disconnect depending on whether the session has an ID;
     * the icon is the same in both cases.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
    	if(Singleton.getInstance().getAuthent().getSessionID() == null) {
        	menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
        	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else { 
        	menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
        	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
		
    	// With no session ID this opens the login screen, and otherwise it ends the session.
    	if (item.getItemId() == R.id.menu_home_deconnect) {
        	if(Singleton.getInstance().getAuthent().getSessionID() == null) {
        		Intent intentAuthent = new Intent(ARiceListe.this, AAuthent.class);
        		startActivity(intentAuthent);
        	} else {
        		Singleton.getInstance().destroySession(ARiceListe.this);
        	}
        } else if (item.getItemId() == R.id.menu_home_infos) {
        	Intent intentHome = new Intent(ARiceListe.this, AHome.class);
        	// CLEAR_TOP brings back an existing AHome and drops the activities above it.
        	intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
        }else {
			// Unhandled items return false so the default handling still applies.
			return false;
		}

		return true;
    }
}
