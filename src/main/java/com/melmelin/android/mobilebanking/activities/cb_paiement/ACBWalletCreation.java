/*
 * Lists the cards the server returns for the wallet and lets the user pick which ones to add
 * before moving on to the phone step. onCreate checks the session and the network, shows a spinner
 * and starts a background request. The reply arrives in handler on the UI thread, where it fills
 * eligibleCards, resets selectedCards and wires up the list. The accept click passes selectedCards
 * to AWalletCreationTel, and when that screen returns RESULT_OK the tutorial screen opens.
 * eligibleCards is set only by handler, so the accept path relies on the reply having arrived.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.CardListAdapter;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ListeShortInfosCB;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ShortInfosCB;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.util.ArrayList;

/**
 * This class is responsible for showing users all eligible cards for wallet and letting them pick the cards to add
 */

public class ACBWalletCreation extends AbstractListActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

	private Button cancelButton ;
	private Button acceptButton ;

	private ProgressDialog loadingDialog ;

	private Thread loadingThread ;

	/**
	 * Filled only from a successful reply, and row positions in the list view index straight into
	 * it.
	 */
	private ArrayList<ShortInfosCB> eligibleCards ;
	/**
	 * Cards sent to the phone step. Each successful reply replaces it with a fresh empty list,
	 * which row taps then grow and shrink or which gets the single card.
	 */
	private ArrayList<ShortInfosCB> selectedCards ;

	/**
	 * Tag for the phone-step launch; onActivityResult reacts only to results that carry this
	 * value.
	 */
	private int requestCode = 1 ;

	private TextView walletAddText ;

	protected Context context = null ; 
	protected Authent authent = null ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		selectedCards = new ArrayList<ShortInfosCB>( ) ;

		context = this ;

		// authent stays null unless the session holds an id, and a null authent sends the screen
		// to the session-expired branch below.
		if (SessionManager.getInstance().getAuthent().getSessionId() != null) {

			this.authent = SessionManager.getInstance().getAuthent(); 

		}

		cancelButton = (Button) findViewById(R.id.cb_create_wallet_annuler) ;
		cancelButton.setOnClickListener(this) ;

		acceptButton = (Button) findViewById(R.id.cb_create_wallet_accepter) ;
		acceptButton.setOnClickListener(this) ;

		walletAddText = (TextView) findViewById(R.id.wallet_add_texte) ;

		// Reports RESULT_OK to the caller up front, so every exit from this screen leaves that
		// result, including cancel and the error paths that finish.
		setResult(RESULT_OK, null) ;

		if(authent==null) {

			DialogUtils.showSessionExpired(ACBWalletCreation.this) ;
			ACBWalletCreation.this.finish() ;

		} else {

			// Vérification du réseau
			if (HttpSoap.isNetworkAvailable(ACBWalletCreation.this)) {

				AnalyticsTracker.track("Affichage_WalletCreation", context);

				try {
					loadingDialog = new ProgressDialog(this, R.style.Theme_Dialog) ;
					loadingDialog.setMessage(getString(R.string.common_progress_loading)) ;
					loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER) ;
					loadingDialog.setMax(100);
					loadingDialog.setOnKeyListener(this);
					loadingDialog.show() ;

				} catch(Exception e) {

				}

				// Appel WS
				loadingThread = new Thread ( new Dialogue.thread_getListCarteEligibleWallet(handler, authent.getSessionId(), "99999") ) ;
				// The request runs off the UI thread and posts its reply to handler. The thread is
				// kept in a field so the back key can interrupt it.
				loadingThread.start(); 

			} else {

				DialogUtils.showNetworkError(ACBWalletCreation.this);

			}

		}

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.cb_create_wallet_annuler) {

			ACBWalletCreation.this.finish() ;

		} else if(v.getId() == R.id.cb_create_wallet_accepter) {

			// With two or more cards the user must tick at least one. With one card it is already
			// in selectedCards, and with zero cards the phone step starts with an empty list.
			if(eligibleCards.size() > 1) {

				if(selectedCards.size() != 0) {

					Intent cardIntent = new Intent(ACBWalletCreation.this, AWalletCreationTel.class) ;
					cardIntent.putExtra("EXTRAS", selectedCards) ;
					startActivityForResult(cardIntent, requestCode) ;

				} else {
					Toast.makeText(ACBWalletCreation.this, R.string.cbwallet_select_carte, Toast.LENGTH_LONG).show() ;
				}

			} else {

				Intent cardIntent = new Intent(ACBWalletCreation.this, AWalletCreationTel.class) ;
				cardIntent.putExtra("EXTRAS", selectedCards) ;
				startActivityForResult(cardIntent, requestCode) ;

			}

		}

	}

	// Back key cancels the pending request and closes the screen
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first down event of the back key, and only while the request is still
		// running. Returning false leaves the key unconsumed, so the dialog still handles it
		// itself.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {

			if(null != loadingThread && loadingThread.isAlive()) {

				loadingThread.interrupt() ;

				if(loadingDialog.isShowing()) {
					loadingDialog.dismiss() ;
				}

				ACBWalletCreation.this.finish() ;

			}                       
		}
		return false;
	}

	// HANDLERS
	private Handler handler = new Handler() {

		// handler is created on the UI thread when the fields are set up, so this runs there and
		// may touch views. It expects the reply under the key KListCarteEligibleWallet.
		@Override
		public void handleMessage(Message msgWS) {

			ListeShortInfosCB result  = (ListeShortInfosCB) msgWS.getData().getSerializable("KListCarteEligibleWallet") ; 

			if(result != null) {

				if(result.getReturnCode() != null) {

					// "0000" is the success code. Any other code is shown in a toast and then read
					// as a number.
					if(result.getReturnCode().equalsIgnoreCase("0000")) {

						ArrayList<ShortInfosCB> listCB = result.getListeShortInfosCB() ;
						eligibleCards = new ArrayList<ShortInfosCB>() ;

						for(int i=0; i<listCB.size();i++) {
							eligibleCards.add(listCB.get(i)) ;

						}


						selectedCards = new ArrayList<ShortInfosCB>(eligibleCards.size()) ;

						CardListAdapter cardListAdapter = new CardListAdapter(ACBWalletCreation.this, eligibleCards) ;
						ListView listView = getListView() ; 

						// Example: with three cards, each row toggles on tap. With one card, that
						// card is preselected, accept is enabled and the singular text is shown.
						// With zero cards neither branch runs, so the list stays empty.
						if(eligibleCards.size() > 1) {

							// CB List
							listView.setOnItemClickListener(
									new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												final int position, long id) {

											// Get the checkbox
											LinearLayout first = (LinearLayout) view ;
											// Relies on the row layout from CardListAdapter: the
											// row is a LinearLayout whose first child is a
											// LinearLayout holding the CheckBox at index 1.
											LinearLayout second = (LinearLayout) first.getChildAt(0) ;
											CheckBox checkBox = (CheckBox) second.getChildAt(1) ;

											if(checkBox.isChecked()) {

												checkBox.setChecked(false) ;
												// Removes the first element equal to the tapped
												// card. Once the last one is gone, accept is
												// disabled and greyed.
												selectedCards.remove(eligibleCards.get(position)) ;
												if(selectedCards.size()==0) {
													acceptButton.setEnabled(false);
													acceptButton.setTextColor(getResources().getColor(R.color.grey_secondaire));
												}

											} else {

												checkBox.setChecked(true) ;
												selectedCards.add(eligibleCards.get(position)) ;
												acceptButton.setEnabled(true);
												acceptButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
											}
										}

									});

							listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

						} else if(eligibleCards.size() == 1) {

							selectedCards.add(eligibleCards.get(0));
							
							acceptButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
							acceptButton.setEnabled(true);
							walletAddText.setText(getString(R.string.cb_wallet_un_add_texte));
						}

						listView.setAdapter(cardListAdapter) ;
						listView.setFocusable(false) ;

					} else {

						Toast.makeText(ACBWalletCreation.this, result.getReturnMessage()
								,Toast.LENGTH_LONG).show() ;

						// Only 9998 is handled specially, by showing the session-expired dialog
						// and closing. Other codes leave the screen open after the toast.
						switch(Integer.parseInt(result.getReturnCode())) {

						case 9998 :
							// Session expirée

							DialogUtils.showSessionExpired(ACBWalletCreation.this) ;
							ACBWalletCreation.this.finish() ;

							break ;

						default :
							break ;
						}

					}

				} else {

					// A reply with no return code, like a missing reply below, counts as a
					// technical error and closes the screen.
					Toast.makeText(ACBWalletCreation.this, getString(R.string.technical_error)
							,Toast.LENGTH_LONG).show() ;

					// Requête non aboutie
					AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context);  

					ACBWalletCreation.this.finish() ;

				}

			} else {

				Toast.makeText(ACBWalletCreation.this, getString(R.string.technical_error)
						,Toast.LENGTH_LONG).show() ;

				// Requête non aboutie
				AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context); 

				ACBWalletCreation.this.finish() ;
			}

			// Runs after every branch, including those that already called finish, so the spinner
			// is removed whatever the reply.
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss() ;
			}

		}

	} ;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the phone step opens the tutorial. CLEAR_TOP removes the
		// activities above an existing tutorial instance in the task.
		if(requestCode == this.requestCode && resultCode == RESULT_OK) {

			Intent cardIntent = new Intent(ACBWalletCreation.this, AWalletCreationTuto.class) ;
			cardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
			startActivity(cardIntent) ;
		}

	}

	@Override
	public int getLayoutResId() { return R.layout.activity_cbwallet_creation; }
}
