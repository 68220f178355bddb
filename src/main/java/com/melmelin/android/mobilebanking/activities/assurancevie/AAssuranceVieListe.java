/*
 * Lists the user's life insurance contracts, fetched by a background request once the activity is
 * created. onCreate checks the inherited authent, shows a spinner dialog and starts the request,
 * whose result comes back to responseHandler on the UI thread. A reply with code "0000" fills the
 * list through ListeAssuranceVieAdapter. Any other code, a missing code or a missing reply shows a
 * toast and closes the activity. The options menu offers connect or disconnect and a return to the
 * dashboard.
 */
package com.melmelin.android.mobilebanking.activities.assurancevie;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.ListeAssuranceVieAdapter;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVieResponse;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

public class AAssuranceVieListe extends AbstractListActivity implements
		OnKeyListener {

	/**
	 * Created in the constructor with no Looper argument, so it delivers messages on the thread
	 * that builds the activity.
	 */
	private Handler responseHandler;
	private ProgressDialog progressDialog;
	private Thread loadThread;
	private ContratAssuranceVieResponse contractResponse;
	private ListView listView;
	private ListeAssuranceVieAdapter adapter;

	public AAssuranceVieListe() {
		responseHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				Bundle b = msg.getData();
				contractResponse = (ContratAssuranceVieResponse) b
						.getSerializable("KBundleKeyAssuranceVie");
				// Each of the three failure paths closes the activity. An error code shows the
				// server's own message, while a null code or a null reply shows the generic
				// technical error and is recorded in analytics.
				if (contractResponse != null) {
					if (contractResponse.getReturnCode() != null) {
						if (contractResponse.getReturnCode().equalsIgnoreCase(
								"0000")) {
							// The adapter is rebuilt from the reply's contract list, and the
							// loading dialog is dismissed only after the adapter is attached.
							adapter = new ListeAssuranceVieAdapter(
									AAssuranceVieListe.this,
									contractResponse.getListContratAssuranceVie());
							listView.setAdapter(adapter);
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} else {
							Toast.makeText(AAssuranceVieListe.this,
									contractResponse.getReturnMessage(), Toast.LENGTH_LONG)
									.show();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							finish();
						}
					} else {
						Toast.makeText(AAssuranceVieListe.this,
								getString(R.string.technical_error),
								Toast.LENGTH_LONG).show();
						AnalyticsTracker.trackPage(
								"Affichage_popup_Requete_non_aboutie",
								getApplicationContext());
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						finish();
					}
				} else {

					Toast.makeText(AAssuranceVieListe.this,
							getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
					AnalyticsTracker.trackPage("Affichage_popup_Requete_non_aboutie",
							getApplicationContext());
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					finish();
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listView = getListView();

		TextView titleBar = (TextView) findViewById(R.id.titlebar);
		titleBar.setText(getString(R.string.mes_assurances_vie));

		// authent is not declared here, so it comes from the base class; a null value stops the
		// screen before any request.
		if (authent == null) {
			// assume session is uncertain, redirect to authent
			DialogUtils.redirectToAuth(AAssuranceVieListe.this);
			finish();
		} else {

			if (HttpSoap.isNetworkAvailable(this)) {

				try {

					// A failure while building or showing the dialog is swallowed, so the request
					// below still starts.
					progressDialog = new ProgressDialog(AAssuranceVieListe.this,
							R.style.Theme_Dialog);
					progressDialog
							.setMessage(getString(R.string.common_progress_loading));
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMax(100);
					// onKey returns false, so key presses on the dialog keep their default
					// handling.
					progressDialog.setOnKeyListener(this);
					progressDialog.show();
				} catch (Exception e) {

				}

				AnalyticsTracker.trackPage("AssuranceVieSynthese", getApplicationContext());
				loadThread = new Thread(new Dialogue.thread_RecupererContratsAssuranceVie(
						responseHandler, authent.getSessionId()));
				loadThread.start();
			} else {
				// Without a network the error is shown, but the activity stays open with an empty
				// list.
				DialogUtils.showNetworkError(AAssuranceVieListe.this);
			}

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

		// The item at index 1 switches between the connect and disconnect titles according to
		// whether a session id exists.
		if (SessionManager.getInstance().getAuthent().getSessionId() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(
					getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(
					getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(
					getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Disconnect opens login when there is no session and logs out otherwise; the info entry
		// returns to the dashboard, clearing the activities above it.
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (SessionManager.getInstance().getAuthent().getSessionId() == null) {
				startActivity(new Intent(this, AAuthent.class));
			} else {
				logout();
			}
		}
		else if (item.getItemId() == R.id.menu_home_infos) { 
			Intent appel = new Intent(this, ADashBoard.class);
			appel.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(appel);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing at destruction is dismissed here so it does not outlive the
		// activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.assurance_vie_list;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		return false;
	}

}
