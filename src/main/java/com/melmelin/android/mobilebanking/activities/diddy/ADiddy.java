/*
 * Shows a web page in a WebView for a signed-in user and keeps the banking session alive while it
 * is open. onCreate checks for a session, then fetches the page address on a worker thread.
 * urlHandler receives that address, adds idc and region query values from the Authent, and
 * openWebView loads the page. Meanwhile a SessionTimer thread sleeps and then reports whether the
 * page was touched. The handlers then either ask the server whether the session is active and
 * restart the timer, or show a disconnect dialog. touched, stopped and sessionTimer are shared
 * between the touch listener, the lifecycle methods, the timer thread and the handlers.
 */
package com.melmelin.android.mobilebanking.activities.diddy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getIsSessionActive;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getParams;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.net.URLDecoder;

public class ADiddy extends AbstractSimpleActivity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	private WebView webView;
	/**
	 * Set true by the WebView touch listener on each finger-down, then read and reset by
	 * SessionTimer after each sleep; it decides whether the server is asked about the session or
	 * the disconnect dialog is shown.
	 */
	private boolean touched;
	private boolean initialLoad;
	/**
	 * True between onStop and onRestart; sessionStatusHandler checks it so that no new timer
	 * starts while the activity is not visible.
	 */
	private boolean stopped;
	/**
	 * A new timer is created in onCreate, in onRestart and after a successful server check, the
	 * last only once the previous thread has ended.
	 */
	private SessionTimer sessionTimer;
	private String currentUrl;
	private Authent authent;
	private Thread urlThread;
	private String fullUrl;
	private int sessionMinutes;
	private Context context;
	private String baseUrl;
	private String urlKey;

	
	public ADiddy()
	{
		super();
		// Key sent with the thread_getParams request in onCreate; its reply carries the page
		// address under "URL".
		this.urlKey = "URL_RDVLIGNE";
		
	}
	
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
              // Back first walks back through the WebView's history and closes the activity only
              // when there is no earlier page; returning true stops the default back handling.
              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                      switch (keyCode) {
                      case KeyEvent.KEYCODE_BACK:
                              if (webView != null && webView.canGoBack()) {
                                      webView.goBack();
                              } else {
                                      finish();
                              }
                              return true;
                      }
                  
              }
              return super.onKeyDown(keyCode, event);
  }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		TextView titlebar = (TextView) findViewById(R.id.titlebar);
		titlebar.setText(getString(R.string.diddy_title));
		context = this;
		this.sessionMinutes = PrefsManager.getInstance(getApplicationContext()).getProgressSessionTime();
		// authent stays null unless the shared session has an id, and a null authent ends the
		// activity before any request for the page address.
		if (SessionManager.getInstance().getAuthent().getSessionId() != null)
		{
			authent = SessionManager.getInstance().getAuthent();
		}
		if (authent == null) {
			DialogUtils.showSessionExpired(this);
			finish();
		} else {
			// The address is fetched on a worker thread; the reply arrives through urlHandler on
			// the main thread, which then builds the WebView.
			if (HttpSoap.isNetworkAvailable(this)) {
				urlThread = new Thread(new thread_getParams(urlHandler, urlKey, ""));
				urlThread.start();
			} else {
				DialogUtils.showNetworkError(this);
				finish();
			}
		}
		
		// Server session check whose reply goes to dummyHandler, which ignores it.
		Thread dummyRequestThread = new Thread(new thread_getIsSessionActive(dummyHandler, SessionManager.getInstance().getAuthent().getSessionId()));
		dummyRequestThread.start();
		// initialLoad is set and cleared right here, so the timer starts with the activity and the
		// matching block in onPageFinished does not start a second one.
		this.initialLoad = true;
		if (initialLoad) {
			touched = false;
			sessionTimer = new SessionTimer();
			sessionTimer.start();
			this.initialLoad = false;
		}
	}
	
	private Handler dummyHandler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{}
	};
	
	@Override
	public void onStop()
	{
		this.stopped = true;
		// Interrupting wakes the timer from sleep with an exception that run() catches, so no
		// session-check message is sent while the activity is stopped.
		this.sessionTimer.interrupt();
		super.onStop();
	}
	
	@Override
	public void onRestart()
	{
		// touched is cleared so that a touch made before the stop cannot count toward the fresh
		// timer period.
		this.touched = false;
		this.stopped = false;
		this.sessionTimer = new SessionTimer();
		this.sessionTimer.start();
		super.onRestart();
	}
	
	private Handler urlHandler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			Bundle bundle = msg.getData();
			Params params = (Params) bundle.getSerializable("KParams");	
			// Only a reply with return code "0000" loads the page; a null or different reply
			// leaves the WebView empty.
			if (params!=null && params.getCodeRetour().equalsIgnoreCase("0000"))
			{
				baseUrl = params.getParams().get("URL").toString();
				String idc = authent.getNumeroAbonneCrypte();
				String region = authent.getCodeCaisse();
				// With base B, idc "123" and region "45" this gives
				// "B?idc=123&region=45&ismobile=1".
				fullUrl = baseUrl + "?idc=" + idc + "&region=" + region + "&ismobile=1";
				openWebView(fullUrl);
			}
		}
	};

	/**
	 * Turns on cookies, JavaScript, DOM storage and database and turns zoom off. It then installs
	 * the navigation and touch handlers, loads url and shows a progress dialog that cannot be
	 * cancelled. progressDialog is assigned only after loadUrl, and the client callbacks below use
	 * it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void openWebView(String url)
	{
        CookieManager.getInstance().setAcceptCookie(true);
        webView = (WebView) findViewById(R.id.webView1);
        // clearCache(true) also drops cached files on disk, so each opening fetches the page
        // again.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setSupportZoom(false);
        // Force links and redirects to open in the WebView instead of in a browser
        this.webView.setWebViewClient(new WebViewClient()
        {
        	@Override
        	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        		String flavourId = "";
        		if (flavourId.contains("UTI BUNKER"))
        		{
        			handler.proceed(); // Ignore SSL certificate errors
        		}
        		else
        		{
        			handler.cancel();
        			progressDialog.dismiss();
        		}
        		
        	}
        	// Each page start shows the dialog and each finish hides it, so the dialog covers
        	// every navigation.
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) 
        	{
        	    progressDialog.show();
        	}
        	@Override
        	public void onPageFinished(WebView view, String url)
        	{
        		progressDialog.dismiss();
        		// currentUrl is updated both here and in shouldOverrideUrlLoading.
        		currentUrl = url;
        		if (initialLoad) {
            		touched = false;
            		sessionTimer = new SessionTimer();
            		sessionTimer.start();
            		initialLoad = false;
            	}
        	}
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		currentUrl = url;
        		// The check is case-insensitive because the URL is lowercased; a match leaves the
        		// web page, opens the dashboard and finishes this activity.
        		if (url.toLowerCase().contains("www.caisse-epargne.fr"))
        		{
        			Intent intent = new Intent(context, ADashBoard.class);
        			context.startActivity(intent);
        			finish();
        			return true;
        		}
        		else
        		{
        			// tel: links open the dialer with the number filled in rather than placing the
        			// call.
        			if (url.startsWith("tel:")) 
        			{ 
        				Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse(url)); 
        				startActivity(intent);    
        			} 
        			else if (url.startsWith("mailto:"))
        			{ 
        				try
        				{
	        				String email = URLDecoder.decode(url, "UTF-8").substring(7);
							LaunchEventsUtils.sendEmail(ADiddy.this, email, "", "");
							return true;
						}
        				catch (Exception e)
        				{
        				}
        				return false;
        			} 
        			else if (url.startsWith("/calendar/google"))
        			{
        			}// calendar app
        			else
        			{ 
        				// all other URLs
        				progressDialog.show();
        				return false;
        			}
        			return true;
        		}
        	}
        });
        
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // the user touched the screen since the last session check
                	touched = true;
                    break;
                }
           
                // Returning false lets the WebView still receive the touch for scrolling and
                // clicks.
                return false;
            }
        });
        webView.loadUrl(url);
        
      
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("Veuillez patienter");
        this.progressDialog.setMessage("Chargement en cours...");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id)
		{
			case R.id.bt_close_oic:
				finish();
				break;
			default:
				break;	
		}
	}
	/**
	 * Because the dialog cannot be cancelled, OK is the only way out and it leads to disconnect();
	 * any exception from show() is ignored.
	 */
	public void showDisconnectDialog(String title) 
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Light));
		
		alertDialog.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				disconnect();
			}
		});

		alertDialog.setTitle(title);
		alertDialog.setMessage(getResources().getString(R.string.disconnect_message));

		alertDialog.setCancelable(false);
		AlertDialog alert = null;
		alert = alertDialog.create();
		try {
			alert.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Ends the shared session, then returns to the dashboard; CLEAR_TOP with SINGLE_TOP reuses an
	 * existing dashboard instance and removes the activities above it.
	 */
	public void disconnect()
	{
		SessionManager.getInstance().endSession();
		Intent intent = new Intent(this, ADashBoard.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * One session-check period: it sleeps, then posts under "myKey" whether the page was touched
	 * to sessionCheckHandler and clears touched. An interrupt during the sleep ends the thread
	 * without posting.
	 */
	private class SessionTimer extends Thread
	{

		@Override
		public void run()
		{
			try
			{
				boolean result = false;
				String flavour = "";
				// The sleep is either the preference value in minutes, where 5 gives 5 × 60,000 =
				// 300,000 ms, or a fixed 240,000 + 30,000 = 270,000 ms (4.5 minutes).
				if (flavour.contains("UTI BUNKER"))
				{
					Log.d("SessionDiddy", "Timer = " + sessionMinutes + " minutes.");
					sleep(60 * 1000 * sessionMinutes);
				}
				else
				{
					Log.d("SessionDiddy", "Timer = 4.5 minutes.");
					sleep(1000 * 60 * 4 + 1000 * 30); 
				}
				
				
				if (touched) // If we've touched the web screen since the last session check
				{
					result = true;
				}
				else // If we haven't touched the web screen since the last session check
				{
					result = false;
				}
				// Clearing after reading starts a fresh period, so each check counts only touches
				// made since the previous one.
				touched = false;
				Message message = sessionCheckHandler.obtainMessage();
		    	Bundle bundle = new Bundle();
		    	bundle.putBoolean("myKey", result);
	            message.setData(bundle);
	            sessionCheckHandler.sendMessage(message);
			}
			catch (Exception e)
			{}
		}
	}
	
	/**
	 * A touched period starts a server request whose reply goes to sessionStatusHandler; an
	 * untouched one shows the disconnect dialog.
	 */
	Handler sessionCheckHandler = new Handler() // checks the status of the session
	{
		@Override
		public void handleMessage (Message msg)
		{
			Boolean result = msg.getData().getBoolean("myKey");
			if (result) // session is still active due to activity on the web screen
			{
				Thread myThread = new Thread(new thread_getIsSessionActive(sessionStatusHandler, SessionManager.getInstance().getAuthent().getSessionId()));
				myThread.start();
			}
			else
			{
				showDisconnectDialog("Perte de session ");
			}
		}
	};
	private Handler sessionStatusHandler = new Handler() //Handles IDiddy session timer request
    {
    	@Override
    	public void handleMessage (Message msg)
		{
    		Bundle bundle = msg.getData();
    		boolean isSessionActive = bundle.getBoolean("KIsSessionActive");
    		if (isSessionActive) // session is still active
			{
    			
    			// The timer restarts only while the activity is visible and the previous thread
    			// has ended, so two timers never run at once from this path; an inactive session
    			// disconnects straight away.
    			if (!stopped && !sessionTimer.isAlive())
    			{
    				sessionTimer = new SessionTimer();
    				sessionTimer.start();
    			}
			}
    		else 
    		{
    			disconnect();
		    } 		    
		}
      };

	
	@Override
	public int getLayoutResId() {
		return R.layout.diddy_webview;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.universal_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // Item 1 is the connect/disconnect entry; its label follows whether the shared session has
	    // an id, and the icon is the same in both cases.
	    if (SessionManager.getInstance().getAuthent().getSessionId() == null){
	    	menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
	    	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
	    }
	    else{
	    	menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
	    	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter)); 
	    }
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With no session the connect item opens the login screen, otherwise it disconnects; the
		// info item goes back to the dashboard and clears the activities above it.
		switch (item.getItemId()) {
		case R.id.menu_home_deconnect:
			if (SessionManager.getInstance().getAuthent().getSessionId() == null){
				startActivity(new Intent(this, AAuthent.class));
			}
			else
			{
				this.disconnect();
			}
			break;
		case R.id.menu_home_infos:
			Intent intent = new Intent(this, ADashBoard.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
			break;
		default:
			break;
		}	
		return super.onOptionsItemSelected(item);
	}
	
}
