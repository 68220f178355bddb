/*
 * A developer test screen for the mobile-banking app. It lets a tester switch the backend
 * web-service environment, toggle feature preferences, fire sample service calls and copy local
 * data to and from a scratch folder. onCreate restores the checkbox and radio states from
 * PrefsManager and shows the current WSBAD/WSEXTERNE URLs taken from SingletonWS, and onClick
 * dispatches every click by view id. Service calls run on background threads built from Dialogue
 * runnables, and their results come back through Handler fields that run on the main thread.
 * enregDashboardHandler fills sessionId, which the second dashboard button needs, so "enregid"
 * must succeed before "dashboard2" does anything. copyDatabase and copySharedPreference move the
 * tiles database and preference files between app-private storage and a "testdb" folder under
 * getFilesDir().
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.DashBoardDataType;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements OnKeyListener so the progress dialog's BACK key can cancel a running request, and
 * OnClickListener so one onClick method handles every control on the screen.
 */
public class ATestDash extends AbstractSimpleActivity implements
		DialogInterface.OnKeyListener, View.OnClickListener {

	/**
	 * Holds the last registration or dashboard thread started. onKey interrupts it only while it
	 * is still alive.
	 */
	private Thread workerThread;
	/**
	 * A new dialog is created on each showProgressDialog call. The enregDashboard and dashboard
	 * handlers dismiss whichever one is current.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null until a registration returns code "0000". While it is null, the dashboard2 button
	 * only shows a toast.
	 */
	private String sessionId;
	/**
	 * Filled with ANDROID_ID when "enregid" is clicked, then sent with the dashboard2 request and
	 * shown next to the session id.
	 */
	private String deviceId;
	/**
	 * Snapshot taken once in onCreate. The enregid and dashboard1 token checks read this copy,
	 * while the menu and WS dialog ask SessionManager again each time.
	 */
	private Authent authent;
	private EnregDashboard enregDashboard;
	private Dashboard dashboard;
	private Button wsButton;
	private TextView wsBadLabel;
	/**
	 * Labels for the WS picker. The dialog's item index points into this array, and the selection
	 * branches compare these exact strings ignoring case.
	 */
	private CharSequence[] wsNames;
	private String selectedWs;
	private TextView wsExterneLabel;
	private String wsBadUrl;
	private String wsExterneUrl;
	/**
	 * When true, the WSEXTERNE label is hidden and a WS selection stores an empty WSEXTERNE URL.
	 */
	private boolean restMode;
	private CheckBox iziVisibleBox;

	private CheckBox titresWebViewVisibleBox;
	private CheckBox titresWebViewProgressBox;
	private CheckBox assurancesWebViewVisibleBox;
	private CheckBox assurancesWebViewProgressBox;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views below are looked up right after this call, so the layout from getLayoutResId
		// must already be in place by then.
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.titlebar)).setText("TEST");
		
		// Cached here, so a login or logout made after this screen opened is not seen by the
		// enregid and dashboard1 checks.
		authent = SessionManager.getInstance().getAuthent();

		// Without a network only a toast is shown; the screen still loads fully.
		if (!HttpSoap.isNetworkAvailable(this)) {
			DialogUtils.showNoConnectionToast(this);
		}

		iziVisibleBox = (CheckBox)findViewById(R.id.checkIziVisible);
		// Each checkbox starts from its stored preference, and onClick writes the new state back.
		iziVisibleBox.setChecked(PrefsManager.getInstance(getApplicationContext()).isIziVisible());
		
		
		// titres
		titresWebViewVisibleBox = (CheckBox)findViewById(R.id.checkTitresWebViewVisible);
		titresWebViewProgressBox = (CheckBox)findViewById(R.id.checkTitresWebViewProgressVisible);
		
		titresWebViewVisibleBox.setChecked(PrefsManager.getInstance(getApplicationContext()).isTitresWebViewVisible());
		titresWebViewProgressBox.setChecked(PrefsManager.getInstance(getApplicationContext()).isTitresWebViewProgressVisible());
		
		// Modes 1 to 4 each check the matching titres radio button; any other stored value leaves
		// all four unchecked here.
		int urlMode = PrefsManager.getInstance(getApplicationContext()).getTitresUrlMode();
		switch(urlMode){
		case 1:
			((RadioButton)findViewById(R.id.radio1)).setChecked(true);
			break;
		case 2:
			((RadioButton)findViewById(R.id.radio2)).setChecked(true);
			break;
		case 3:
			((RadioButton)findViewById(R.id.radio3)).setChecked(true);
			break;
		case 4:
			((RadioButton)findViewById(R.id.radio4)).setChecked(true);
			break;
		}
		
		// assurances
		assurancesWebViewVisibleBox = (CheckBox)findViewById(R.id.checkAssurancesWebViewVisible);
		assurancesWebViewVisibleBox.setChecked(PrefsManager.getInstance(getApplicationContext()).isAssurancesWebviewVisible());
		assurancesWebViewProgressBox = (CheckBox)findViewById(R.id.checkAssurancesWebViewProgressVisible);
		assurancesWebViewProgressBox.setChecked(PrefsManager.getInstance(getApplicationContext()).isAssurancesWebviewProgresVisible());
		
		// Same mapping for the assurances group; the variable is reused for each of the three
		// groups.
		urlMode = PrefsManager.getInstance(getApplicationContext()).getAssurancesUrlMode();
		switch(urlMode){
		case 1:
			((RadioButton)findViewById(R.id.radio1Ass)).setChecked(true);
			break;
		case 2:
			((RadioButton)findViewById(R.id.radio2Ass)).setChecked(true);
			break;
		case 3:
			((RadioButton)findViewById(R.id.radio3Ass)).setChecked(true);
			break;
		case 4:
			((RadioButton)findViewById(R.id.radio4Ass)).setChecked(true);
			break;
		}
		
		// Same mapping again for the Diddy radio group.
		urlMode = PrefsManager.getInstance(getApplicationContext()).getDiddyUrlMode();
		switch(urlMode){
		case 1:
			((RadioButton)findViewById(R.id.radioDiddy1)).setChecked(true);
			break;
		case 2:
			((RadioButton)findViewById(R.id.radioDiddy2)).setChecked(true);
			break;
		case 3:
			((RadioButton)findViewById(R.id.radioDiddy3)).setChecked(true);
			break;
		case 4:
			((RadioButton)findViewById(R.id.radioDiddy4)).setChecked(true);
			break;
		}

		wsBadLabel = (TextView) findViewById(R.id.libWSBAD);
		wsExterneLabel = (TextView) findViewById(R.id.libWSEXTERNE);
		wsButton = (Button) findViewById(R.id.spinnerWS);
		wsButton.setOnClickListener(this);

		// The order here fixes each label's index in wsNames, and so what the selection dialog
		// reports as item. Each environment has a SOAP label and a matching "REST" label.
		ArrayList<String> itemsList = new ArrayList<String>();
		itemsList.add("DUA");
		itemsList.add("DUA REST");
		itemsList.add("VFO");
		itemsList.add("VFO REST");
		itemsList.add("UTI BUNKER");
		itemsList.add("UTI BUNKER REST");
		itemsList.add("UTI IP");
		itemsList.add("UTI IP REST");
		itemsList.add("QPA");
		itemsList.add("QPA REST");
		itemsList.add("QPA_IP");
		itemsList.add("QPA_IP REST");
		itemsList.add("PROD");
		itemsList.add("PROD REST");
		itemsList.add("VersionTest");
		itemsList.add("VersionTest REST");

		// The array has exactly 16 entries, one per label added above.
		wsNames = itemsList.toArray(new CharSequence[itemsList.size()]);

		// Read from PreferencesManager, not PrefsManager; it decides only whether the WSEXTERNE
		// label is shown.
		restMode = PreferencesManager.getInstance(getApplicationContext()).isRestMode();

		// A URL already held by SingletonWS is labelled as selected; otherwise a built-in default
		// is shown and marked "(par defaut)".
		if (SingletonWS.getInstance().getWsBad() != null) {
			wsBadUrl = SingletonWS.getInstance().getWsBad();
			wsBadLabel.setText("WSBAD " + getString(R.string.selectione) + "\n"
					+ wsBadUrl);
		} else {
			wsBadUrl = "https://www.s.bank.example/V20/WsBad/WsBad.asmx";
			wsBadLabel.setText("WSBAD (par defaut):\n" + wsBadUrl);
		}
		
		// The picker button shows the environment name held by SingletonWS, not a wsNames entry.
		wsButton.setText(SingletonWS.getInstance().getName());

		// The WSEXTERNE URL is always kept, but it is only shown in SOAP mode; in REST mode the
		// label is emptied and removed from the layout.
		if (SingletonWS.getInstance().getWsExterne() != null) {
			wsExterneUrl = SingletonWS.getInstance().getWsExterne();
			if (!restMode) {
				wsExterneLabel.setVisibility(View.VISIBLE);
				wsExterneLabel.setText("WSEXTERNE "
						+ getString(R.string.selectione) + "\n" + wsExterneUrl);
			} else {
				wsExterneLabel.setText("");
				wsExterneLabel.setVisibility(View.GONE);
			}
		} else {
			wsExterneUrl = "https://www.s.bank.example/V20/WsExterne/WsExterne.asmx";
			if (!restMode) {
				wsExterneLabel.setVisibility(View.VISIBLE);
				wsExterneLabel.setText("WSEXTERNE (par defaut):\n"
						+ wsExterneUrl);
			} else {
				wsExterneLabel.setText("");
				wsExterneLabel.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.test;
	}

	/**
	 * Acts only on the first BACK key-down, with no auto-repeat, and only while a worker thread is
	 * still running. It then interrupts the worker, closes the spinner and leaves the screen.
	 */
	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		// Ferme la popup
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& workerThread != null && workerThread.isAlive()) {
			// interrupt only sets the thread's interrupt flag; the request stops only if the
			// runnable checks for it.
			workerThread.interrupt();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			finish();
		}
		// Returning false leaves the BACK key to the dialog's own handling in every case.
		return false;
	}

	/**
	 * Registers this activity as the key listener, which is what lets onKey cancel a running
	 * request.
	 */
	private void showProgressDialog() {
		// Progression
		progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
		progressDialog.setMessage(getString(R.string.common_progress_loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setOnKeyListener(this);
		progressDialog.show();
	}

	/**
	 * Has only a "yes" button. Confirming disconnects the session; closing the dialog any other
	 * way keeps the session, even though the new environment preferences were already saved.
	 */
	private void showDisconnectDialog() {
		// Boite de dialogue.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Light));

		builder.setPositiveButton(R.string.common_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						SessionManager.getInstance().disconnect(ATestDash.this);
					}
				});

		builder.setTitle(getString(R.string.change_env_deconnexion));

		// Affichage
		AlertDialog errorDialogLoader = builder.create();
		// An error while showing the dialog is caught and ignored, so the preference change still
		// stands.
		try {
			errorDialogLoader.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Reads the "KIsSessionActive" flag. Bundle.getBoolean returns false when the key is missing,
	 * so a missing reply is reported as "false".
	 */
	private Handler sessionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			boolean result = data.getBoolean("KIsSessionActive");
			Toast.makeText(ATestDash.this, "Session active " + String.valueOf(result), Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Always shows a toast with the ZoneInter return code, image and link, then opens
	 * ZonesInterWebView according to the type.
	 */
	private Handler zoneInterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			ZoneInter zi = (ZoneInter) data.getSerializable("KZoneInter");
			
			Toast.makeText(ATestDash.this, "ZoneInter ne s'affiche par car:"+zi.getReturnCode()+"\nimage:"+zi.getImage()+"\nlink:"+zi.getLink(), Toast.LENGTH_LONG).show();
			// The type is compared ignoring case. "page" opens the link and "image" opens the
			// image URL; any exception, such as a null type, shows the same toast again instead.
			try {
			if(zi.getType().equalsIgnoreCase("page")){
				Intent intent = new Intent(ATestDash.this,ZonesInterWebView.class);
				intent.putExtra("inter_url", zi.getLink());
				startActivity(intent);
			}
			
			if(zi.getType().equalsIgnoreCase("image")){
				Intent intent = new Intent(ATestDash.this,ZonesInterWebView.class);
				intent.putExtra("inter_url", zi.getImage());
				startActivity(intent);
			}
			}catch(Exception e){
				Toast.makeText(ATestDash.this, "ZoneInter ne s'affiche par car:"+zi.getReturnCode()+"\nimage:"+zi.getImage()+"\nlink:"+zi.getLink(), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Runs on the main thread with the registration result. On code "0000" it stores the session
	 * id and shows it; any other code shows code and message and closes the screen.
	 */
	private Handler enregDashboardHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			enregDashboard = (EnregDashboard) data.getSerializable("KDashboardEnreg");
			// A null result, meaning no EnregDashboard in the bundle, is reported as a technical
			// error, tracked in analytics, and closes the screen.
			if(enregDashboard!=null ){
				if(enregDashboard!=null && enregDashboard.getReturnCode().equalsIgnoreCase("0000")){
					sessionId = enregDashboard.getIdSession();
					 ((TextView)findViewById(R.id.Text1)).setText("IMEI= "+deviceId+" , Id Session= "+ sessionId);
					
				}else{
					Toast.makeText(ATestDash.this, enregDashboard.getReturnCode()+" "+enregDashboard.getReturnMessage(), Toast.LENGTH_LONG).show();
					finish();
				}
			}else{
				Toast.makeText(ATestDash.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", ATestDash.this);
				finish();
			}
			
			// The spinner is closed on every path. It is non-null here because enregid shows it
			// before starting the thread that posts to this handler.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Same flow as the registration handler. On "0000" the return message is shown in Text2; other
	 * codes, or a null result, show a toast and close the screen.
	 */
	private Handler dashboardHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			dashboard = (Dashboard) data.getSerializable("KDashboard");
			if(dashboard!=null ){
				if(dashboard!=null && dashboard.getReturnCode().equalsIgnoreCase("0000")){
					((TextView)findViewById(R.id.Text2)).setText(dashboard.getReturnMessage());
				}else{
					Toast.makeText(ATestDash.this, dashboard.getReturnCode()+" "+dashboard.getReturnMessage(), Toast.LENGTH_LONG).show();
					finish();
				}
			}else{
				Toast.makeText(ATestDash.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", ATestDash.this);
				finish();
			}
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Every control on the screen is handled here by view id; an id not listed does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.spinnerWS) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Selection WS");

			builder.setItems(wsNames,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// item is the index the dialog passes back into wsNames; for example,
							// index 9 gives "QPA REST".
							wsButton.setText(wsNames[item]);
							selectedWs = (String) wsNames[item];

							// SOAP labels set both URLs and clear restMode; REST labels set only
							// the WSBAD URL and set restMode. For example, "QPA REST" loads
							// wsbad_rest_qpa, sets restMode to true, and then the WSEXTERNE URL is
							// emptied below.
							if (selectedWs.equalsIgnoreCase("DUA")) {
								wsBadUrl = getString(R.string.wsbad_dua);
								wsExterneUrl = getString(R.string.wsexterne_dua);
								restMode = false;
							} else if (selectedWs.equalsIgnoreCase("VFO")) {
								wsBadUrl = getString(R.string.wsbad_vfo);
								wsExterneUrl = getString(R.string.wsexterne_vfo);
								restMode = false;
							} else if (selectedWs
									.equalsIgnoreCase("UTI BUNKER")) {
								wsBadUrl = getString(R.string.wsbad_uti_bunker);
								wsExterneUrl = getString(R.string.wsexterne_uti_bunker);
								restMode = false;
							} else if (selectedWs.equalsIgnoreCase("UTI IP")) {
								wsBadUrl = getString(R.string.wsbad_uti_ip);
								wsExterneUrl = getString(R.string.wsexterne_uti_ip);
								restMode = false;
							} else if (selectedWs.equalsIgnoreCase("QPA")) {
								wsBadUrl = getString(R.string.wsbad_qpa);
								wsExterneUrl = getString(R.string.wsexterne_qpa);
								restMode = false;
							} else if (selectedWs.equalsIgnoreCase("QPA_IP")) {
								wsBadUrl = getString(R.string.wsbad_qpa_ip);
								wsExterneUrl = getString(R.string.wsexterne_qpa_ip);
								restMode = false;
							} else if (selectedWs.equalsIgnoreCase("PROD")) {
								wsBadUrl = getString(R.string.wsbad_prod);
								wsExterneUrl = getString(R.string.wsexterne_prod);
								restMode = false;
							} else if (selectedWs.equalsIgnoreCase("VersionTest")) {
								wsBadUrl = getString(R.string.wsbad_test);
								wsExterneUrl = getString(R.string.wsexterne_test);
								restMode = false;
							} else if  (selectedWs.equalsIgnoreCase("DUA REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_dua);
								restMode = true;
							} else if (selectedWs
									.equalsIgnoreCase("VFO REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_vfo);
								restMode = true;
							} else if (selectedWs
									.equalsIgnoreCase("UTI BUNKER REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_uti_bunker);
								restMode = true;
							} else if (selectedWs
									.equalsIgnoreCase("UTI IP REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_uti_ip);
								restMode = true;
							} else if (selectedWs
									.equalsIgnoreCase("QPA REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_qpa);
								restMode = true;
							} else if (selectedWs
									.equalsIgnoreCase("QPA_IP REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_qpa_ip);
								restMode = true;
							} else if (selectedWs
									.equalsIgnoreCase("PROD REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_prod);
								restMode = true;
							}  else if (selectedWs.equalsIgnoreCase("VersionTest")) {
								wsBadUrl = getString(R.string.wsbad_test);
								restMode = true;
							}  else if (selectedWs.equalsIgnoreCase("VersionTest REST")) {
								wsBadUrl = getString(R.string.wsbad_rest_test);
								restMode = true;
							}

							// The label is always marked as selected, even though the URL came
							// from string resources.
							wsBadLabel.setText("WSBAD "
									+ getString(R.string.selectione) + "\n"
									+ wsBadUrl);

							if (!restMode) {
								wsExterneLabel.setVisibility(View.VISIBLE);
								wsExterneLabel.setText("WSEXTERNE "
										+ getString(R.string.selectione) + "\n"
										+ wsExterneUrl);
							} else {
								wsExterneLabel.setVisibility(View.GONE);
								wsExterneLabel.setText("");
								// Clearing the URL here means the stored WSEXTERNE URL is empty in
								// REST mode.
								wsExterneUrl = "";
							}

							// All four values are saved to PreferencesManager one after another.
							// SingletonWS is not changed anywhere in this method.
							PreferencesManager.getInstance(ATestDash.this).setWsBadUrl(wsBadUrl);
							PreferencesManager.getInstance(ATestDash.this).setWsExterneUrl(wsExterneUrl);
							PreferencesManager.getInstance(ATestDash.this).setWsEnvironment(selectedWs);
							PreferencesManager.getInstance(ATestDash.this).setRestMode(restMode);

							dialog.dismiss();

							// If logged in, asks whether to disconnect. If not logged in and the
							// "sp_ald_status_on" flag is set in the inherited preferences, removes
							// the flag and shows a toast.
							if (SessionManager.getInstance().getAuthent().getToken() != null) {
								ATestDash.this.showDisconnectDialog();
							} else if (ATestDash.this.preferences.getBoolean("sp_ald_status_on", false)) {
								Toast.makeText(ATestDash.this, "Mode ALD d\u00e9sactiv\u00e9", Toast.LENGTH_LONG).show();
								SharedPreferences.Editor editor = ATestDash.this.preferences.edit();
								editor.remove("sp_ald_status_on");
								// commit writes the change at once rather than in the background.
								editor.commit();
							}

						}
					});

			AlertDialog alert = builder.create();
			alert.show();

		} else if (v.getId() == R.id.bttest) {
			// A fire-and-forget request with no spinner and no stored thread, so BACK cannot
			// cancel it. The result comes to zoneInterHandler.
			new Thread(new Dialogue.thread_getZoneInter(zoneInterHandler, "smartphone", "", "banque")).start();

		} else if (v.getId() == R.id.enregid) {
			
			// Registration needs a login token; without one only a toast is shown.
			if (authent.getToken() != null ) {
				
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				// The device id is ANDROID_ID. It is shown in a toast and kept for dashboard2 and
				// for the Text1 display.
				deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				Toast.makeText(this, deviceId, Toast.LENGTH_LONG).show();
				showProgressDialog();

				// The thread is stored so onKey can interrupt it; enregDashboardHandler receives
				// the result.
				workerThread = new Thread(new Dialogue.thread_getEnregDashBoard(enregDashboardHandler, authent.getToken(), deviceId));
				workerThread.start();
			} else {
				Toast.makeText(this, "authent obligatoire", Toast.LENGTH_LONG).show();
			}
			
		}else if (v.getId() == R.id.dashboard1) {
			// Sends six fixed account identifiers and four data types, authenticated by the login
			// token, with empty device and session strings.
			ArrayList<String> numcompteutilscontratList = new ArrayList<String>();
			numcompteutilscontratList.add("18025001000481582568472");
			numcompteutilscontratList.add("18025001000081185645268");
			numcompteutilscontratList.add("18025001000500371256333");
			numcompteutilscontratList.add("18025001000681582564291");
			numcompteutilscontratList.add("18025001003781582562196");
			numcompteutilscontratList.add("18025001000600464677222");
			
			ArrayList<DashBoardDataType> listeDataType = new ArrayList<Constantes.DashBoardDataType>();
			listeDataType.add(DashBoardDataType.ENCOURSCB);
			listeDataType.add(DashBoardDataType.MSI);
			listeDataType.add(DashBoardDataType.INFOCLI);
			listeDataType.add(DashBoardDataType.LSTOPSOLDE);
			
			if (authent.getToken() != null) {
				showProgressDialog();
				workerThread = new Thread(new Dialogue.thread_getDashBoard(dashboardHandler,
						authent.getToken(), "", "", numcompteutilscontratList, listeDataType,false));
				workerThread.start();
			} else {
				Toast.makeText(this, "authent obligatoire", Toast.LENGTH_LONG).show();
			}
		
				
		}else if (v.getId() == R.id.dashboard2) {
			// Same request data as dashboard1, but authenticated by deviceId and sessionId from a
			// successful registration, with a null token.
			ArrayList<String> numcompteutilscontratList = new ArrayList<String>();
			numcompteutilscontratList.add("18025001000481582568472");
			numcompteutilscontratList.add("18025001000081185645268");
			numcompteutilscontratList.add("18025001000500371256333");
			numcompteutilscontratList.add("18025001000681582564291");
			numcompteutilscontratList.add("18025001003781582562196");
			numcompteutilscontratList.add("18025001000600464677222");
			
			ArrayList<DashBoardDataType> listeDataType = new ArrayList<Constantes.DashBoardDataType>();
			listeDataType.add(DashBoardDataType.ENCOURSCB);
			listeDataType.add(DashBoardDataType.MSI);
			listeDataType.add(DashBoardDataType.INFOCLI);
			listeDataType.add(DashBoardDataType.LSTOPSOLDE);
			
			if (sessionId != null) {
				showProgressDialog();
				workerThread = new Thread(new Dialogue.thread_getDashBoard(dashboardHandler,
						null, deviceId, sessionId, numcompteutilscontratList, listeDataType,false));
				workerThread.start();
			} else {
				Toast.makeText(this, "enregistrement obligatoire", Toast.LENGTH_LONG).show();
			}

		}else if (v.getId() == R.id.dashboard_copy_data) {
			// true copies the live database and preference files into the testdb folder.
			try {
				copyDatabase(true);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}else if (v.getId() == R.id.dashboard_data_copy) {
			// false copies only the database from testdb back into the databases folder;
			// preference files are not restored.
			try {
				copyDatabase(false);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}else if (v.getId() == R.id.test_session) {
			// The token is read from SessionManager at click time and passed on even when it is
			// null. The result comes to sessionHandler.
			new Thread(new Dialogue.thread_getIsSessionActive(sessionHandler, SessionManager.getInstance().getAuthent().getToken())).start();
		}else if (v.getId() == R.id.checkIziVisible) {
			// The box has already toggled when onClick runs, so isChecked is the new state.
			if(iziVisibleBox.isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setIziVisible(true);
			}else{
				PrefsManager.getInstance(getApplicationContext()).setIziVisible(false);
			}
		}else if (v.getId() == R.id.checkTitresWebViewVisible) {
			if(titresWebViewVisibleBox.isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setTitresWebViewVisible(true);
			}else{
				PrefsManager.getInstance(getApplicationContext()).setTitresWebViewVisible(false);
			}
		}else if (v.getId() == R.id.checkTitresWebViewProgressVisible) {
			if(titresWebViewProgressBox.isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setTitresWebViewProgressVisible(true);
			}else{
				PrefsManager.getInstance(getApplicationContext()).setTitresWebViewProgressVisible(false);
			}
		}else if (v.getId() == R.id.radio1) {
			// A radio button writes its mode only when it is checked. The numbers 1 to 4 match the
			// switch in onCreate.
			if(((RadioButton)findViewById(R.id.radio1)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setTitresUrlMode(1);
			}
		}else if (v.getId() == R.id.radio2) {
			if(((RadioButton)findViewById(R.id.radio2)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setTitresUrlMode(2);
			}
		}else if (v.getId() == R.id.radio3) {
			if(((RadioButton)findViewById(R.id.radio3)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setTitresUrlMode(3);
			}
		}else if (v.getId() == R.id.radio4) {
			if(((RadioButton)findViewById(R.id.radio4)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setTitresUrlMode(4);
			}
		}else if (v.getId() == R.id.checkAssurancesWebViewVisible) {
			// When checked, shows a notice about which WS environment to enable and saves true at
			// once, without waiting for the notice to be confirmed.
			if(assurancesWebViewVisibleBox.isChecked()){
				// Boite de dialogue.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						new ContextThemeWrapper(this, android.R.style.Theme_Light));

				builder.setPositiveButton(R.string.common_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								
								dialog.dismiss();
							}
						});
				builder.setTitle("Activation assurances en webView");
				builder.setMessage("Vous devez activer le l'environement WS UTI_IP_V15");

				// Affichage
				AlertDialog errorDialogLoader = builder.create();
				// As in showDisconnectDialog, an error while showing the dialog is ignored.
				try {
					errorDialogLoader.show();
				} catch (Exception e) {
				}
				PrefsManager.getInstance(getApplicationContext()).setAssurancesWebviewVisible(true);
			}else{
				PrefsManager.getInstance(getApplicationContext()).setAssurancesWebviewVisible(false);
			}
		}else if (v.getId() == R.id.checkAssurancesWebViewProgressVisible) {
			if(assurancesWebViewProgressBox.isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setAssurancesWebviewProgresVisible(true);
			}else{
				PrefsManager.getInstance(getApplicationContext()).setAssurancesWebviewProgresVisible(false);
			}
		}else if (v.getId() == R.id.radio1Ass) {
			if(((RadioButton)findViewById(R.id.radio1Ass)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setAssurancesUrlMode(1);
			}
		}else if (v.getId() == R.id.radio2Ass) {
			if(((RadioButton)findViewById(R.id.radio2Ass)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setAssurancesUrlMode(2);
			}
		}else if (v.getId() == R.id.radio3Ass) {
			if(((RadioButton)findViewById(R.id.radio3Ass)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setAssurancesUrlMode(3);
			}
		}else if (v.getId() == R.id.radio4Ass) {
			if(((RadioButton)findViewById(R.id.radio4Ass)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setAssurancesUrlMode(4);
			}
		}else if (v.getId() == R.id.radioDiddy1) {
			if(((RadioButton)findViewById(R.id.radioDiddy1)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setDiddyUrlMode(1);
			}
		}else if (v.getId() == R.id.radioDiddy2) {
			if(((RadioButton)findViewById(R.id.radioDiddy2)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setDiddyUrlMode(2);
			}
		}else if (v.getId() == R.id.radioDiddy3) {
			if(((RadioButton)findViewById(R.id.radioDiddy3)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setDiddyUrlMode(3);
			}
		}else if (v.getId() == R.id.radioDiddy4) {
			if(((RadioButton)findViewById(R.id.radioDiddy4)).isChecked()){
				PrefsManager.getInstance(getApplicationContext()).setDiddyUrlMode(4);
			}
		}
	}
	

	/**
	 * Copies in 1024-byte chunks; read returns -1 at end of file, which stops the loop. For
	 * example, a 2500-byte file is written as 1024, 1024 and 452 bytes. The inner finally closes
	 * the output and the outer one closes the input, even on failure.
	 */
	private void copyDatabase(boolean db2Sd) throws IOException{
		if(db2Sd){
			// A missing source file throws FileNotFoundException before any folder or output file
			// is created.
			InputStream myInput = new FileInputStream("/data/data/"+getPackageName()+"/databases/ce_tiles_data");
			try {
			File directory = new File(getFilesDir(), "testdb");
			if(!directory.exists()){
				directory.mkdirs();
			}        
			OutputStream myOutput = new FileOutputStream(directory.getPath()+"/ce_tiles_data");
			try {

		        //transfer bytes from the inputfile to the outputfile
		        byte[] buffer = new byte[1024];
		        int length;
		        while ((length = myInput.read(buffer))>0){
		            myOutput.write(buffer, 0, length);
		        }

		        //Close the streams
		        myOutput.flush();
			} finally {
		        myOutput.close();
			}
			} finally {
		        myInput.close();
			}
		        
		        // The preference files are copied only after the database copy succeeds; an
		        // IOException above skips them all.
		        copySharedPreference("sp_shared_pref_file_name_itce_dashboard", "sp_shared_pref_file_name_itce_dashboard");
		        copySharedPreference("CE-Preferences", "CE-Preferences");
		        copySharedPreference("CE-Prefs", "CE-Prefs");
		        copySharedPreference("WebViewSettings", "WebViewSettings");
		        copySharedPreference("sp_pref_wear", "sp_pref_wear");
		        
		}else{
			InputStream myInput = new FileInputStream(new File(getFilesDir(), "testdb/ce_tiles_data"));
		try {
		// Restores the database into the app's databases folder, creating the folder first if
		// needed, and overwrites any existing ce_tiles_data file.
		File directory = new File("/data/data/"+getPackageName()+"/databases");
		if(!directory.exists()){
			directory.mkdirs();
		}        
		OutputStream myOutput = new FileOutputStream(directory.getPath()+"/ce_tiles_data");
		try {

	        //transfer bytes from the inputfile to the outputfile
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = myInput.read(buffer))>0){
	            myOutput.write(buffer, 0, length);
	        }

	        //Close the streams
	        myOutput.flush();
		} finally {
	        myOutput.close();
		}
		} finally {
	        myInput.close();
		}
		}
	}
	
    /**
     * Copies shared_prefs/<sharedFileNumber>.xml to testdb/<outputName>.xml, and skips it silently
     * when the source file does not exist. The callers pass the same name twice, so each file
     * keeps its name.
     */
    public void copySharedPreference(String sharedFileNumber, String outputName) throws IOException {
        if(new File("/data/data/"+getPackageName()+"/shared_prefs/"+sharedFileNumber+".xml").exists()) {
            InputStream myInput = new FileInputStream("/data/data/"+getPackageName()+"/shared_prefs/"+sharedFileNumber+".xml");
            try {
            File directory = new File(getFilesDir(), "testdb");
            if(!directory.exists()) {
                directory.mkdirs();
            }      
            // FileOutputStream replaces any earlier copy with the same name.
            OutputStream myOutput = new FileOutputStream(directory.getPath() + "/"+outputName+".xml");
            try {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            } finally {
            myOutput.close();
            }
            } finally {
            myInput.close();
            }
        }
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same universal_menu is used here; onPrepareOptionsMenu relies on it having at least
        // two items.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 1 is renamed to connect or disconnect based on the current token; both states use
        // the same icon. getItem(1) throws if the menu has fewer than two items.
        if (SessionManager.getInstance().getAuthent().getToken() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no token this opens the login screen; otherwise it disconnects through
        // SessionManager.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (SessionManager.getInstance().getAuthent().getToken() == null) {
                startActivity(new Intent(ATestDash.this, AAuthent.class));
            } else {
                SessionManager.getInstance().disconnect(ATestDash.this);
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
        	Intent int_dash = new Intent(this,
					ADashBoard.class);

			// FLAG_ACTIVITY_CLEAR_TOP reuses an ADashBoard already in the task and closes the
			// activities above it, this screen included.
			int_dash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

         	startActivity(int_dash);
        }
        // The superclass is always called, whether or not an item matched here.
        return super.onOptionsItemSelected(item);
    }

}
