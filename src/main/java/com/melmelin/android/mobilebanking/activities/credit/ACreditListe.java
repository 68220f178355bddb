/*
 * Loads the user's credits in the background and lists them, then opens a detail screen for the
 * one tapped. onCreate checks for a shared Authent and a connection, shows a progress dialog and
 * starts Dialogue.thread_getCredits with handlerCredit and the session ID. The thread delivers a
 * CreditResponse to handlerCredit on the main thread. That handler either fills the list or shows
 * an error and closes the screen. onItemClick reads the list stored in mCreditResponse and chooses
 * between ACreditPermanent and ACreditDetails. onDestroy drops pending messages, dismisses the
 * dialog and interrupts the thread.
 */
package com.melmelin.android.mobilebanking.activities.credit;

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
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.activities.creditpermanent.ACreditPermanent;
import com.melmelin.android.mobilebanking.adapters.ListCreditsAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.credits.Credit;
import com.melmelin.android.mobilebanking.commons.entities.credits.CreditResponse;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

public class ACreditListe extends ListActivity implements DialogInterface.OnKeyListener,
		AdapterView.OnItemClickListener {

	private ListCreditsAdapter mListAdapter;
	private ListView mListView;
	/**
	 * Set by handlerCredit when the result arrives and read later by onItemClick, so positions in
	 * the list map straight to indexes in its credit list.
	 */
	private CreditResponse mCreditResponse;
	private Authent mAuthent;
	private ProgressDialog progressDialog;
	/**
	 * Kept so onDestroy can interrupt the loading thread. Interrupting only requests a stop;
	 * whether the thread stops depends on its own code.
	 */
	private Thread mThread;
	/**
	 * Rebuilt on each click on a CR credit and handed to ACreditPermanent.
	 */
	private CompteInterneSynt mSynth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_list);
		mListView = getListView();
		((TextView) findViewById(R.id.titlebar))
				.setText(getString(R.string.credit_home_title));
		((TextView) findViewById(android.R.id.empty))
				.setText(getString(R.string.credit_list_empty));
		mAuthent = Singleton.getInstance().getAuthent();
		// Without a shared Authent there is no session to load credits with, so the user is sent
		// home and this screen is finished.
		if (mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			// When no connection is available, only a toast appears and no adapter is set, so
			// ListActivity shows the empty view whose text was set above.
			if (HttpSoap.connectionAvailiable(this)) {
				progressDialog = new ProgressDialog(ACreditListe.this,
						R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				// This activity's onKey returns false, so keys such as Back still get the dialog's
				// default handling.
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
				Xiti.XitiRequest(mAuthent, "CreditSynthese", this);
				// The handler goes to the worker thread, which sends its result to it. The worker
				// never touches views itself.
				mThread = new Thread(new Dialogue.thread_getCredits(
						handlerCredit, mAuthent.getSessionID()));
				mThread.start();
			} else {
				DialogUtils.makeToast(this);
			}
		}
		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			} else {
				Singleton.getInstance().destroySession(this);
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			Intent intentHome = new Intent(this, AHome.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		mAuthent = Singleton.getInstance().getAuthent();
		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
		super.onResume();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Drops any result still queued, so handleMessage cannot update or finish an activity that
		// is already destroyed.
		handlerCredit.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mThread != null) {
			mThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Built with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper and handleMessage may update views.
	 */
	private Handler handlerCredit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			mCreditResponse = (CreditResponse) bundle
					.getSerializable("KGetCredits");
			if (mCreditResponse != null) {
				if (mCreditResponse.getCodeRetour() != null) {
					// A return code of "0000" (compared ignoring case) is the only success case;
					// any other code shows the server's own message and closes the screen.
					if (mCreditResponse.getCodeRetour().equalsIgnoreCase(
							"0000")) {
						mListAdapter = new ListCreditsAdapter(
								ACreditListe.this,
								mCreditResponse.getListCredits());
						mListView.setAdapter(mListAdapter);
						// The click listener is attached only after the adapter exists, so
						// onItemClick never runs before mCreditResponse is filled.
						mListView.setOnItemClickListener(ACreditListe.this);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} else {
						Toast.makeText(
								ACreditListe.this,
								mCreditResponse
										.getLibelleRetour(),
								Toast.LENGTH_LONG).show();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						finish();
					}
				} else {
					// A response without a return code and a missing response (the branch below)
					// both get the generic technical-error toast and close the screen.
					Toast.makeText(
							ACreditListe.this,
							getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					finish();
				}
			} else {
				Toast.makeText(
						ACreditListe.this,
						getString(R.string.technical_error),
						Toast.LENGTH_LONG).show();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				finish();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Null entries and entries whose object type is not OBJECT are ignored, so a tap on them
		// does nothing.
		if (mCreditResponse.getListCredits().get(pos) != null) {
			Credit selectedCredit = mCreditResponse.getListCredits().get(pos);
			if (selectedCredit.getObjectType() == Constantes.TypeObject.OBJECT) {
				// CR credits open ACreditPermanent with a CompteInterneSynt built from the credit.
				// The credit identifier fills both the RIB number and the reduced account number.
				if (selectedCredit.getCdtCre() == Constantes.TypeCredit.CR) {
					mSynth = new CompteInterneSynt();
					mSynth.setCodeProduit(selectedCredit.getTypeProduit());
					mSynth.setNumeroRib(selectedCredit.getCdidCred());
					mSynth.setNumeroCompteReduit(selectedCredit.getCdidCred());
					Intent intentCreditPermanent = new Intent(this,
							ACreditPermanent.class);
					intentCreditPermanent.putExtra("KItemSynthese", mSynth);
					startActivity(intentCreditPermanent);
				} else {
					Intent intentDetails = new Intent(this,
							ACreditDetails.class);
					// Every other credit is passed whole under the key that ACreditDetails reads
					// in its onCreate.
					intentDetails.putExtra("KSelectedCredit", selectedCredit);
					startActivity(intentDetails);
				}
			}
		}
	}
}
