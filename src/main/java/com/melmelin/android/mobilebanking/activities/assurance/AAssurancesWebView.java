/*
 * Shows an insurance contract page in a WebView after fetching a token for it, and runs a session
 * countdown over that page. onCreate checks the stored session and the contract-number extra, then
 * starts a background request whose result reaches assuranceHandler, which passes the returned
 * token as the URL to loadWebPage. The first onPageFinished starts a SessionTimerThread. When its
 * countdown ends, sessionCheckHandler either asks the server whether the session is still active
 * or offers to log out, and sessionStatusHandler restarts the timer on a positive answer. onStop
 * and onRestart stop and restart the timer, sharing the stopped, firstLoad and userTouched flags
 * with these callbacks.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

public class AAssurancesWebView extends AbstractSimpleActivity implements
		OnClickListener {

	private WebView webView;
	private Thread loadThread;
	private ProgressDialog progressDialog;
	protected SharedPreferences sharedPreferences;
	private Authent authent;
	/**
	 * Read from PrefsManager in onCreate; when true, the countdown bar and its label are shown and
	 * each server session check also pops a toast with its result.
	 */
	private boolean sessionTimeoutEnabled;
	private int sessionMinutes;
	/**
	 * Set on any touch-down on the WebView and cleared at the start of each period; at the end of
	 * a countdown it decides whether the server is asked about the session or the logout dialog is
	 * shown.
	 */
	private boolean userTouched;
	/**
	 * Length of one countdown period, set on the first page load as sessionMinutes times 60, so 5
	 * minutes gives 300 seconds and a bar maximum of 300.
	 */
	private int timeoutSeconds;
	private SessionTimerThread sessionTimer;
	/**
	 * Advanced only inside runnables posted to the UI thread, while the timer thread reads it to
	 * decide when the period ends.
	 */
	private int elapsedSeconds;
	private ProgressBar progressBar;
	/**
	 * True until the first onPageFinished; keeps later page loads in the WebView from starting
	 * extra timers and tells onRestart whether a timer may be started yet.
	 */
	private boolean firstLoad;
	private String contractNumber;
	/**
	 * Set in onStop and cleared in onRestart; keeps onPageFinished from starting the timer while
	 * the activity is not visible.
	 */
	private boolean stopped;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView titleBar = (TextView) findViewById(R.id.titlebar);
		titleBar.setText(R.string.assurance_home_title);

		sharedPreferences = this.getSharedPreferences(
				"sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);

		sessionTimeoutEnabled = PrefsManager.getInstance(getApplicationContext()).isProgressSessionVisible();
		sessionMinutes = PrefsManager.getInstance(getApplicationContext())
				.getProgressSessionTime();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		if (sessionTimeoutEnabled) {
			((LinearLayout) findViewById(R.id.layout_progressBar))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.text_progressBar))
					.setText("Progression Session "
							+ Integer.toString(sessionMinutes) + "Min. :  ");
		} else {
			((LinearLayout) findViewById(R.id.layout_progressBar))
					.setVisibility(View.GONE);
		}

		firstLoad = true;

		// authent stays null unless the stored session has an id, and a null authent sends the
		// user to the login screen below.
		if (SessionManager.getInstance().getAuthent().getSessionId() != null) {
			authent = SessionManager.getInstance().getAuthent();
		}
		if (authent == null) {
			DialogUtils.redirectToAuth(this);
			finish();
		} else {
			if (HttpSoap.isNetworkAvailable(this)) {
				Bundle extras = getIntent().getExtras();
				// The contract number extra is required; without it the activity shows an error
				// toast and closes before any request is made.
				if (extras == null
						|| !extras.containsKey("KNumContratAssurance")) {
					Toast.makeText(this, "Erreur chargement Assurance",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					AnalyticsTracker.trackPage("AssuranceSynthese", getApplicationContext());
					contractNumber = extras
							.getString("KNumContratAssurance");
					// The request runs off the UI thread and reports back through
					// assuranceHandler, which then loads the page.
					loadThread = new Thread(
							new Dialogue.thread_getJetonAssurancesV2(
									assuranceHandler, authent.getSessionId(),
									contractNumber, ""));
					loadThread.start();
				}
			} else {
				DialogUtils.showNetworkError(this);
				finish();
			}
		}
	}

	// This method loads the html page.
	private void loadWebPage(String url) {
		// Cookies are accepted, and JavaScript, DOM storage and database storage are switched on,
		// before the token URL is loaded.
		CookieManager.getInstance().setAcceptCookie(true);

		webView = (WebView) findViewById(R.id.webView1);

		// clear cache
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// we need to override shouldOverrideUrlLoading for "tel:" uri to work
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, but the timer setup below runs only on the first
				// one.
				progressDialog.dismiss();

				if (firstLoad) {
					timeoutSeconds = sessionMinutes * 60;
					userTouched = false;
					// If the activity was stopped before the first page finished, no timer starts
					// here; firstLoad still becomes false, so onRestart starts the timer instead.
					if (!stopped) {
						sessionTimer = new SessionTimerThread();
						sessionTimer.start();
					}
					firstLoad = false;
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Dial links open the phone dialer with the number filled in. Returning true keeps
				// the WebView from loading them, while false lets it load every other URL itself.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only touch-down counts as activity; returning false leaves the event to the
				// WebView so scrolling and taps still work.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					userTouched = true;
				}
				return false;
			}
		});
		webView.loadUrl(url);

		// dialog box to prevent on-screen interaction
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Veuillez patienter");
		progressDialog.setMessage("Chargement en cours...");
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.assurance_webview;
	}

	/**
	 * Required by OnClickListener; does nothing here.
	 */
	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onStop() {
		// the timer only exists once the page has finished loading
		stopped = true;
		if (sessionTimer != null) {
			// Interrupting ends the timer's sleep with an exception that its run method swallows,
			// so the countdown stops without reporting to sessionCheckHandler.
			sessionTimer.interrupt();
		}
		super.onStop();
	}

	@Override
	public void onRestart() {
		// Restart begins a full new period with no touch recorded. Before the first page load,
		// no timer is started here; onPageFinished starts it.
		stopped = false;
		userTouched = false;
		if (!firstLoad) {
			sessionTimer = new SessionTimerThread();
			sessionTimer.start();
		}
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item at index 1 of the inflated menu is the connect/disconnect entry. Its title
		// follows whether a session id exists, and the icon is the same in both states.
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
		// The connect/disconnect entry opens login when there is no session and logs out
		// otherwise. The info entry returns to the dashboard, clearing the activities above it.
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

	/**
	 * Receives the token request result on the UI thread; a null token object means no response
	 * came back.
	 */
	private Handler assuranceHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			Bundle serviceResult = msg.getData();
			JetonAssurance j = (JetonAssurance) serviceResult
					.getSerializable("KJetonAssurance");

			if (j != null) { // a response was received
				// Success carries the token itself as the URL to open.
				if (j.getReturnCode().equalsIgnoreCase(
						"0000")) { // service succeeded
					String url = j.getJeton();
					loadWebPage(url);

				} else { // process error
					// Other codes are parsed as integers. Only 9998 sends the user to login and
					// closes the activity, and every error code also shows the server's message.
					switch (Integer.parseInt(j.getReturnCode())) {
					case 9998: // uncertain session, redirect to authent
						DialogUtils.redirectToAuth(AAssurancesWebView.this);
						finish();
						break;
					}
					Toast.makeText(AAssurancesWebView.this, j.getReturnMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else { // no response received

				Toast.makeText(AAssurancesWebView.this,
						getString(R.string.technical_error), Toast.LENGTH_LONG)
						.show();
				AnalyticsTracker.trackPage("Affichage_popup_Requete_non_aboutie",
						getApplicationContext());
				finish();
			}
		}
	};

	/**
	 * Counts one period of timeoutSeconds seconds on the bar, then reports through
	 * sessionCheckHandler whether the page was touched during it. Each period needs a new instance
	 * because a Java thread can run only once.
	 */
	private class SessionTimerThread extends Thread {
		public void run() {
			try {

				progressBar.setMax(timeoutSeconds);
				elapsedSeconds = 0;
				// Each second a runnable on the UI thread draws the bar and advances
				// elapsedSeconds. The loop therefore ends once the UI thread has applied
				// timeoutSeconds increments, which takes at least 300 seconds for a value of 300.
				while (elapsedSeconds < timeoutSeconds) {
					sleep(1000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(elapsedSeconds);
							elapsedSeconds++;
						}
					});

				}
				boolean mysessionStatus = false;

				if (userTouched) {
					mysessionStatus = true;
				}
				// Cleared so the next period starts with no touch recorded.
				userTouched = false;
				Message msg = sessionCheckHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putBoolean("myKey", mysessionStatus);
				msg.setData(b);
				sessionCheckHandler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A touched period triggers a server check of the current session id, answered through
	 * sessionStatusHandler; an untouched period goes straight to the logout dialog.
	 */
	Handler sessionCheckHandler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			boolean myBoolean = b.getBoolean("myKey");

			if (myBoolean) {
				Thread t2 = new Thread(new Dialogue.thread_getIsSessionActive(
						sessionStatusHandler, SessionManager.getInstance().getAuthent()
								.getSessionId()));
				t2.start();
			} else {
				showDisconnectDialog("Perte de session ");
			}
		}
	};

	/**
	 * Offers only a yes button, which logs out. Dismissing the dialog leaves the activity open
	 * with no timer running until onRestart starts one. Any exception from show is swallowed.
	 */
	public void showDisconnectDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Light));
		builder.setPositiveButton(R.string.common_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						logout();
					}
				});

		builder.setTitle(message);
		builder.setMessage(getResources().getString(
				R.string.do_you_want_to_disconnect));
		AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
		}

	}

	@Override
	public void logout() {

		// Clears the shared session, brings the dashboard to the front while removing the
		// activities above it, then closes this activity.
		SessionManager.getInstance().clearSession();
		Intent appel = new Intent(this, ADashBoard.class);
		appel.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(appel);
		finish();

	}

	/**
	 * 
	 * Handles the result of the session check request
	 */
	private Handler sessionStatusHandler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle serviceResult = msg.getData();
			boolean flag = serviceResult
					.getBoolean("KIsSessionActive");

			// The result toast appears only when the countdown bar is enabled.
			if (sessionTimeoutEnabled) {
				Toast.makeText(AAssurancesWebView.this,
						"Session R\u00e9activ\u00e9e :" + String.valueOf(flag),
						Toast.LENGTH_LONG).show();
			}

			if (flag) { // if session is active, continue the timer

				sessionTimer = new SessionTimerThread();
				sessionTimer.start();

			} else { // process error

				showDisconnectDialog("Sortie application: deconnexion");
			}
		}
	};

}
