/*
 * Loads the signed-in user's account summary on a background thread and lists it, then routes taps
 * and long presses on rows to other screens. The worker started in onCreate posts a
 * ComptesSynthese under the key "KSynthese" to handlerSynthese, which runs on the main thread,
 * fills _listCptSynthese and attaches the adapter and click listeners. A tap opens the securities,
 * permanent credit or history screen, depending on the row's product code. A long press sets
 * mBoolVir and mBoolRice, which the dialog's item listener reads later to map the chosen index to
 * a transfer or a detail screen. Pressing back while loading interrupts the worker and closes the
 * screen.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.melmelin.android.mobilebanking.activities.creditpermanent.ACreditPermanent;
import com.melmelin.android.mobilebanking.activities.titres.ATitres;
import com.melmelin.android.mobilebanking.activities.virement.AVirement;
import com.melmelin.android.mobilebanking.adapters.ListSyntheseAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;

/**
 * Registers itself as the loading dialog's key listener and as the list's long-press listener.
 */
public class ASynthese extends ListActivity implements DialogInterface.OnKeyListener, AdapterView.OnItemLongClickListener{

	/**
	 * A row whose product code matches any of these four codes (ignoring case) is sent to the
	 * securities screen instead of the history screen.
	 */
	private final String CODE_PRODUIT_TITRE_30 = "30";
	private final String CODE_PRODUIT_TITRE_33 = "33";
	private final String CODE_PRODUIT_TITRE_34 = "34";
	private final String CODE_PRODUIT_TITRE_36 = "36";
	private ProgressDialog progressDialog;
	/**
	 * Set only when a successful result arrives, and every item listener indexes it by list
	 * position.
	 */
	private ArrayList<CompteInterneSynt> _listCptSynthese;
	private ListSyntheseAdapter mListAdapter;
	private Authent mAuthent = null;
	private Context mContext;
	/**
	 * Written by onItemLongClick and read afterwards by the dialog's item listener, so the latest
	 * long press decides what each dialog choice means.
	 */
	private boolean mBoolVir=false;
	private boolean mBoolRice=false;
	
	/**
	 * Kept so that onKey can interrupt the fetch if back is pressed while it is still running.
	 */
	private Thread mThread;
	private ListView mListView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.mContext = this;
		
        setContentView(R.layout.synthese);
       
        TextView title = (TextView) findViewById(R.id.titlebar);
        title.setText(R.string.synthese_title);
 
        TextView emptyListTitle = (TextView)findViewById(android.R.id.empty);
        emptyListTitle.setText(getString(R.string.synthese_list_empty));
        
        mAuthent = Singleton.getInstance().getAuthent();
        // Without a stored authentication, the user is sent back to the home flow and this screen
        // is finished.
        if (mAuthent == null) {
        	DialogUtils.redirectToHome(this);
        	finish();
        }
        else {
			// Only with a network connection are the spinner shown, the page view sent through
			// Xiti and the fetch started; otherwise a toast appears and the list keeps showing its
			// empty text.
			if (HttpSoap.connectionAvailiable(this)) {
				
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				// Lets a back press during loading reach onKey.
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
	        	
	       		//	webservices
	        	Xiti.XitiRequest(mAuthent,"Synthese",this);
	        	// The worker reports to handlerSynthese; that handler was built during field
	        	// initialisation on the main thread, so its handleMessage runs there and can touch
	        	// views.
	        	mThread = new Thread(new Dialogue.thread_getSynthese(handlerSynthese,mAuthent));
	        	mThread.start();
			}
			else
				DialogUtils.makeToast(this);
		}
        
        
        ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout)findViewById(R.id.relative_layout_user));
	}
	
	
	/**
	 * Handles one of three outcomes: a result with code "0000" fills the list; another code shows
	 * an error and may redirect; a missing result or missing code shows a technical error and
	 * closes the screen.
	 */
	private Handler handlerSynthese = new Handler() {
		
        public void handleMessage(Message msg) {
        	ComptesSynthese _synt = (ComptesSynthese) msg.getData().getSerializable("KSynthese");
        	if (_synt != null) {
        		if (_synt.getCodeRetour() != null) {
        			if (_synt.getCodeRetour().equalsIgnoreCase("0000")) {
        					
        				
        				_listCptSynthese = _synt.getListeComptes();
        				mListAdapter = new ListSyntheseAdapter(ASynthese.this,
  			    				_listCptSynthese);
  			    		
        				// The listeners are attached before the adapter, so no row is shown
        				// without its handlers.
        				mListView = getListView();
        				mListView.setOnItemLongClickListener(ASynthese.this);
  			    		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  			    			
  			    			public void onItemClick(AdapterView<?> parent, View view,
  			    					int position, long id) {
  			    				// Rows that are not clickable ignore taps.
  			    				if(_listCptSynthese.get(position).getIsClicable()){
  			    					String codeProduit = _listCptSynthese.get(position).getCodeProduit();
  			    				
  			    					if(codeProduit.equalsIgnoreCase(CODE_PRODUIT_TITRE_30) 
  			    							|| codeProduit.equalsIgnoreCase(CODE_PRODUIT_TITRE_33)
  			    							|| codeProduit.equalsIgnoreCase(CODE_PRODUIT_TITRE_34)
  			    							|| codeProduit.equalsIgnoreCase(CODE_PRODUIT_TITRE_36)){
  			    						// Securities rows open only when the app name, compared
  			    						// without case, is "BANQUE"; otherwise the tap does
  			    						// nothing.
  			    						if (mContext.getString(R.string.app_name).toUpperCase().equalsIgnoreCase("BANQUE")) {
  			    							String cptlie = _listCptSynthese.get(position).getNumeroRibCompteLie();
  			    							// Needs a linked account number; an empty one gives a
  			    							// technical error toast instead.
  			    							if (cptlie.length() > 0 ) {
  			    								
  			    								// Takes the balance of the first row whose RIB
  			    								// equals the linked account and makes it negative
  			    								// when its direction is "D". For example, a balance
  			    								// of 500 with "D" gives -500. If no row matches, it
  			    								// stays 0.
  			    								long mt_liquidite = 0;
  			    								for(CompteInterneSynt _itemS: _listCptSynthese) {
  			    									if (_itemS.getNumeroRib() != null && _itemS.getNumeroRib().equalsIgnoreCase(cptlie)) {
  			    										mt_liquidite = (long)_itemS.getMontantSoldeCompte();
  			    										if (_itemS.getCodeSens().equalsIgnoreCase("D"))
  			    											mt_liquidite = -mt_liquidite;
  			    										break;
  			    									}
  			    								}
  			    								
  			    								Intent intentTitres = new Intent(ASynthese.this,
  			    										ATitres.class);
  			    								// Writes the computed figure onto the list entry
  			    								// itself before passing it to the securities screen.
  			    								_listCptSynthese.get(position).setMontantLiquidite(mt_liquidite);
  			    								intentTitres.putExtra("KItemSynthese",_listCptSynthese.get(position));
  			    								startActivity(intentTitres);
  			    			        		} else {
  			    			        			Toast.makeText(ASynthese.this, getString(R.string.technical_error),
  													Toast.LENGTH_LONG).show();
  			    			        		} 
  			    						}
  			    					}
		    						else{
		    							// credit permanent product codes
		    							if(codeProduit.equalsIgnoreCase("CDCT")
		    	    							|| codeProduit.equalsIgnoreCase("CTEO")){
		    								Intent intentCreditPermanent = new Intent(ASynthese.this,
			    										ACreditPermanent.class);
			    			        		intentCreditPermanent.putExtra("KItemSynthese",_listCptSynthese.get(position));
			    			        		startActivity(intentCreditPermanent);
		    							}
		    							else{
		    								Intent intentHisto = new Intent(ASynthese.this,
		    										AHistorique.class);
		    								intentHisto.putExtra("KItemSynthese",_listCptSynthese.get(position));

		    								intentHisto.putExtra("KAuthent",mAuthent);

		    								startActivity(intentHisto);
		    							}
		    						}
  			    					
  			    				}
  			    			}
  			    		});
  			    		mListView.requestFocus();
  			    		mListView.setFocusable(true);
  			    		mListView.setAdapter(mListAdapter);
        			} else {
    					
        				// Error Treatment for Transaction
    					switch (Integer.parseInt(_synt.getCodeRetour())) {
    					case 9998:
    						DialogUtils.redirectToHome(ASynthese.this);
    	        			finish();
    					break;    					
    					default:
    						break;
    					}
    					if (_synt.getCodeRetour().equalsIgnoreCase("8888"))
    						Toast.makeText(ASynthese.this, getString(R.string.error_timeout),
    								Toast.LENGTH_LONG).show();
    					else
    						Toast.makeText(ASynthese.this, _synt.getLibelleRetour(),
    							Toast.LENGTH_LONG).show();
    				}
        		} else {
        			Toast.makeText(ASynthese.this, getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
        			finish();
        		}
        	} else {
        		Toast.makeText(ASynthese.this, getString(R.string.technical_error),
						Toast.LENGTH_LONG).show();
        		finish();
        	}
        	// Runs in every branch, so the spinner closes whatever the outcome.
        	if (progressDialog.isShowing())
        		progressDialog.dismiss();    	
        }
	};

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back key-down while the worker is alive: it interrupts the
		// worker, closes the spinner and finishes. Returning false leaves the dialog's own key
		// handling in place.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0 && mThread != null && mThread.isAlive()) {
					mThread.interrupt();
					if(progressDialog.isShowing())
		        		progressDialog.dismiss();    
					finish();
				}
				break;
			default:
				break;
			}
			return false;
		}
		return false;
	}
        /**
         * Creates the menu items
         */  

       public boolean onCreateOptionsMenu(Menu menu) {
           MenuInflater inflater = getMenuInflater();
           inflater.inflate(R.menu.universal_menu, menu);
           return true;
       }

       @Override
       public boolean onPrepareOptionsMenu(Menu menu) {
           // Menu item 1 shows connect when there is no session ID and disconnect otherwise; both
           // states use the same icon.
           if (Singleton.getInstance().getAuthent().getSessionID() == null) {
           	menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
           	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
           }
           else {
           	menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
           	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
           }
           return super.onPrepareOptionsMenu(menu);
       }

       /**
        * Handles item selections
        */
       @Override
       public boolean onOptionsItemSelected(MenuItem item) {		
       // With no session this opens the login screen; with a session it destroys the session.
       if (item.getItemId() == R.id.menu_home_deconnect) {
           	if (Singleton.getInstance().getAuthent().getSessionID() == null) {
               	Intent intentAuthent = new Intent(this, AAuthent.class);
        		startActivity(intentAuthent);
           	}else {
           		Singleton.getInstance().destroySession(this);
           	}
           }
           else if (item.getItemId() == R.id.menu_home_infos) {
           	Intent intentHome = new Intent(this, AHome.class);
           	// CLEAR_TOP brings back an existing home screen and removes the screens above it.
           	intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	startActivity(intentHome);
           }	
           else {
           	// Unhandled items return false so the framework can process them.
           	return false;
           }
           return true;
       }	

	/**
	 * Category "A" enables both transfer and detail, and category "B" enables transfer only; other
	 * categories show no dialog. Returns true, consuming the press, only when the row is clickable
	 * and a dialog was shown.
	 */
	public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos,
			long id) {
		if(_listCptSynthese.get(pos).getIsClicable()){
			CompteInterneSynt itemSelected = _listCptSynthese.get(pos);
			// The flags are reset on each clickable long press so that values from an earlier row
			// do not remain.
			mBoolVir=false;
			mBoolRice=false;
			if (itemSelected.getCodeCategorieProduit().equalsIgnoreCase("A")
					|| itemSelected.getCodeCategorieProduit().equalsIgnoreCase("B"))
				mBoolVir=true;
			if (itemSelected.getCodeCategorieProduit().equalsIgnoreCase("A"))
				mBoolRice=true;
			if (mBoolVir && !mBoolRice) {
				final CharSequence[] items = { getString(R.string.menu_histo_virement) };
				createDialogRepertoire(items,itemSelected);
			}
			else if (!mBoolVir && mBoolRice) {
				final CharSequence[] items = { getString(R.string.menu_histo_rice) };
				createDialogRepertoire(items,itemSelected);
			}
			else if (mBoolVir && mBoolRice) {
				final CharSequence[] items = { getString(R.string.menu_histo_virement),getString(R.string.menu_histo_rice) };
				createDialogRepertoire(items,itemSelected);		
			}
			
		}
		return _listCptSynthese.get(pos).getIsClicable() && mBoolVir;
	}

	/**
	 * Shows a list dialog titled with the product type. The item indexes match the arrays built in
	 * onItemLongClick: with both options, 0 is transfer and 1 is detail.
	 */
	private void createDialogRepertoire(CharSequence[] items, CompteInterneSynt itemSelected) {
		// A final copy so the anonymous listener can capture the selected account.
		final CompteInterneSynt itemCompte = itemSelected;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(itemSelected.getLibelleTypeProduit());
		builder.setNegativeButton(getString(R.string.agence_annuler),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (mBoolVir && !mBoolRice) {
					if (item == 0) { // virement
						Intent intentVirement = new Intent(ASynthese.this,
								AVirement.class);
						// The transfer screen receives only the account's RIB string, while the
						// detail screen receives the whole account item.
						intentVirement.putExtra("KVirementCompteToVirement",
								itemCompte.getNumeroRib());
						startActivity(intentVirement);
					}
				} else if (!mBoolVir && mBoolRice) {
					if (item == 0) { // rice
						Intent intentRice = new Intent(ASynthese.this,
								ARiceDetail.class);
						intentRice.putExtra("KItemSynthese", itemCompte);
						startActivity(intentRice);
					}
				}
				else if (mBoolVir && mBoolRice) {
					if (item == 0) {
						Intent intentVirement = new Intent(ASynthese.this,
								AVirement.class);
						intentVirement.putExtra("KVirementCompteToVirement",
								itemCompte.getNumeroRib());
						startActivity(intentVirement);
					} else {
						Intent intentRice = new Intent(ASynthese.this,
								ARiceDetail.class);
						intentRice.putExtra("KItemSynthese", itemCompte);
						startActivity(intentRice);
					}
				}
				// Closes the dialog after any choice, including an index that starts nothing.
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
