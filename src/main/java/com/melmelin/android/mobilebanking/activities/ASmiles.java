/*
 * Shows the user's Smiles loyalty card: card number, points total and the date of the last update,
 * plus a button that places a call. When Singleton already holds the Smiles account it is shown
 * directly. Otherwise a spinner appears and Dialogue.thread_getSynthese loads the account
 * synthesis, which handlerSmiles receives on the UI thread. The handler updates the session
 * Authent and either shows the card or reveals a no-account view. Back on the spinner cancels the
 * load, and the options menu works the same way as on the other account screens.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ComptesInterneSmiles;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.text.SimpleDateFormat;

public class ASmiles extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener {
	
	private Authent mAuthent;
	
	/**
	 * Last synthesis received by handlerSmiles, kept as a field rather than a local.
	 */
	private ComptesSynthese _synt;
	/**
	 * Must be set before setSmilesData runs, which reads every displayed value from it.
	 */
	private ComptesInterneSmiles mSmiles;
	
	private ProgressDialog progressDialog;
	
	private Thread mThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smiles);
		
		TextView title = (TextView)findViewById(R.id.titlebar);
		title.setText(R.string.smiles_title);
		
		mAuthent = Singleton.getInstance().getAuthent();
		
		if(mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			// A cached account skips the network call and the spinner entirely.
			if(Singleton.getInstance().getCompteSmiles() != null){
				mSmiles = Singleton.getInstance().getCompteSmiles();
				setSmilesData();            	
			}else{
				if(HttpSoap.connectionAvailiable(this)){			
				progressDialog = new ProgressDialog(this,R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				// Lets Back on the spinner reach onKey, which interrupts the worker and closes the
				// screen.
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
				// The result arrives in handlerSmiles on the main thread, because that Handler is
				// bound to the thread that built this activity.
				mThread = new Thread(new Dialogue.thread_getSynthese(handlerSmiles,mAuthent));
				mThread.start();
				}else{
					DialogUtils.makeToast(this);
				}
			}
		}
		
		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first Back key-down while the worker is alive cancels; returning false leaves
		// the dialog's own handling in place.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(mThread != null && mThread.isAlive()){
				mThread.interrupt();
				if(progressDialog.isShowing())progressDialog.dismiss();
				finish();
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Dials the number stored in the string resource smiles_number; clicks on any other view
		// are ignored.
		if (v.getId() == R.id.btn_call_smiles) {
			LaunchEventsUtils.launchCall(this, getString(R.string.smiles_number));
		} 
	}
	
	private Handler handlerSmiles = new Handler()  {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			
			// Adopts the returned "KAuthent" as the session's when the session has no ID yet;
			// otherwise keeps the existing one.
			if(Singleton.getInstance().getAuthent().getSessionID() == null) {
            	mAuthent = (Authent)bundle.getSerializable("KAuthent");
            	Singleton.getInstance().setAuthent(mAuthent);
            } else {
            	mAuthent = Singleton.getInstance().getAuthent();
            }
			
			_synt = (ComptesSynthese)bundle.getSerializable("KSynthese");
			if(_synt != null){
            	if(mAuthent != null){
            		if(mAuthent.getCodeRetour().equalsIgnoreCase("0000") && _synt.getCodeRetour().equalsIgnoreCase("0000")) {
            			// A successful synthesis without a Smiles account reveals the
            			// smiles_without_account view instead of the card details.
            			if(_synt.getSmiles() == null){
            				findViewById(R.id.smiles_without_account).setVisibility(View.VISIBLE);
            			}
            			else{
            				mSmiles =_synt.getSmiles();            				
            				setSmilesData();            				
            			}           			
            		} else {
            			Toast.makeText(ASmiles.this, _synt.getLibelleRetour(), Toast.LENGTH_LONG).show();
            			
            			// Only code 9998 redirects home and closes; any other code leaves the
            			// screen open with the message shown.
            			switch (Integer.parseInt(_synt.getCodeRetour())) {
            				case 9998:
            					//go to home
            					DialogUtils.redirectToHome(ASmiles.this);
            					finish();
            				default: break;
            			}
            		}
            	}
            	else {
            		Toast.makeText(ASmiles.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            		finish();
            	}
            } else {
            	Toast.makeText(ASmiles.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            	finish();
            }

            // Closes the spinner whichever branch ran above.
            if(progressDialog.isShowing())progressDialog.dismiss();
		};
	};
	
	

	
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);
        return true;
    }
    
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// The disconnect entry at index 1 switches its title on the presence of a session ID,
    	// while its icon stays the same.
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

    	if (item.getItemId() == R.id.menu_home_deconnect) {
        	// With no session this opens login; with a session it destroys it.
        	if(Singleton.getInstance().getAuthent().getSessionID() == null) {
        		Intent intentAuthent = new Intent(ASmiles.this, AAuthent.class);
        		startActivity(intentAuthent);
        	} else {
        		Singleton.getInstance().destroySession(ASmiles.this);
        	}
        } else if (item.getItemId() == R.id.menu_home_infos) {
        	Intent intentHome = new Intent(ASmiles.this, AHome.class);
        	intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
        } else {
			return false;
		}

		return true;
    }
	
	/**
	 * Fills the card view from mSmiles and makes it visible; the date is printed as two-digit day,
	 * two-digit month and four-digit year separated by slashes.
	 */
	private void setSmilesData(){
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		
		findViewById(R.id.smiles_with_account).setVisibility(View.VISIBLE);
	
		((TextView)findViewById(R.id.title_carte_number)).setText(getString(R.string.smiles_number_carte)+mSmiles.getCpt() + " " + getString(R.string.smiles_totalise));
		((TextView)findViewById(R.id.TextViewNbPoints)).setText(mSmiles.getPoints() + " " + getString(R.string.smiles_points));
		((TextView)findViewById(R.id.TextViewEnDateDu)).setText(" " + getString(R.string.smiles_en_date_du) + " " + formatter.format(mSmiles.getDateImputation()));
		
		// getText keeps any styling defined in the string resource, which getString would drop.
		CharSequence htmlS = getText(R.string.smiles_explanation);
		((TextView)findViewById(R.id.TextViewSecondPart)).setText(htmlS);
	}
	
}
