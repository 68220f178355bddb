/*
 * Shows an insurance web page in a WebView after fetching an access token for the signed-in user,
 * then keeps checking that the bank session stays valid while the page is in use. onCreate checks
 * the stored session and the network and starts a background token request whose reply reaches
 * jetonHandler on the main thread; on success loadPage sets up the WebView and loads the token
 * URL. When the first page finishes, a SessionTimer thread starts; each time it wakes it reports
 * whether the page was touched, and sessionCheckHandler either asks the server whether the session
 * is active or offers a disconnect dialog. The touch flag is shared between the UI thread and the
 * timer thread.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.net.URLDecoder;

public class AAssurance2WebView extends AbstractSimpleActivity implements View.OnClickListener{

	protected SharedPreferences sharedPreferences;
	private WebView webView;
	private Thread loadThread;
	private ProgressDialog progressDialog;
	private Authent authent;
	private String contractNumber;
	private String actionCode;
	private SessionTimer sessionTimer;
	private int timeoutSeconds;
	private Boolean hasParams;
	private boolean firstLoad;
	/**
	 * Set by the WebView touch listener on the UI thread and read-and-cleared by SessionTimer on
	 * its own thread; both of those places lock on the activity before touching it.
	 */
	private volatile boolean userTouched;
	private boolean sessionTimeoutEnabled;
	private int sessionMinutes;
	private ProgressBar progressBar;
	/**
	 * Used with String.split, which takes a regex, so the question mark is escaped; bodySeparator
	 * holds no regex metacharacters and needs no escaping.
	 */
	private String subjectSeparator = "\\?subject=";
	private String bodySeparator = "&body=";
	
	/* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((TextView) findViewById(R.id.titlebar)).setText(R.string.assurance_home_title);
            sharedPreferences = getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", MODE_PRIVATE);

            // Both values come from the shared preference manager: whether to show the session
            // progress row, and the minute count shown in its label.
            sessionTimeoutEnabled = PrefsManager.getInstance(getApplicationContext()).isProgressSessionVisible();
            sessionMinutes = PrefsManager.getInstance(getApplicationContext()).getProgressSessionTime();
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            // With sessionMinutes 5 the label reads "Progression Session 5Min. :  "; when disabled
            // the whole row is removed from layout with GONE.
            if(sessionTimeoutEnabled){
                    ((LinearLayout) findViewById(R.id.layout_progressBar)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.text_progressBar)).setText("Progression Session "+ Integer.toString(sessionMinutes) +"Min. :  ");
            }
            else
            {
                    ((LinearLayout) findViewById(R.id.layout_progressBar)).setVisibility(View.GONE);
            }

            /* alimentation par composant centralisé authent */
            firstLoad = true;
            // authent is filled only when a session id exists, so with no session it stays null
            // and the next branch shows the session error and closes the screen.
            if(SessionManager.getInstance().getAuthent().getSessionId()!=null)
                authent = SessionManager.getInstance().getAuthent();
            if(authent == null){
                    DialogUtils.showSessionError(this);
                    finish();
            }else if(HttpSoap.isNetworkAvailable(this)){
                    Bundle extras = getIntent().getExtras();
                    // The contract number extra is required; without it the screen cannot request
                    // a token and closes after a toast.
                    if(extras!=null && extras.containsKey("KNumContratAssurance")){
                        AnalyticsTracker.track("AssuranceSynthese", this);
                            contractNumber = extras.getString("KNumContratAssurance");
                            actionCode = extras.getString("KAssuCodeActeGestion");
                            hasParams = extras.getBoolean("KAssuHasParams", false);
                            String myContractNumber;
                            // When the caller sets KAssuHasParams to false, an empty contract
                            // number is sent and only the session id and action code identify the
                            // request.
                            if(hasParams){
                                    myContractNumber = contractNumber;
                            }else
                                    myContractNumber = "";

                            // The token request runs off the main thread and posts its result to
                            // jetonHandler, so no view is touched from this thread.
                            loadThread = new Thread(new Dialogue.thread_getJetonAssurancesV2(this.jetonHandler, authent.getSessionId(), myContractNumber, actionCode));
                            loadThread.start();

                    }else{
                            Toast.makeText(this, "Erreur chargement Assurance", Toast.LENGTH_SHORT).show();
                            finish();
                    }
            }else{
                    DialogUtils.showNetworkError(this);
                    finish();
            }
    }

		/**
		 * Created during field initialisation on the main thread, so handleMessage runs there and
		 * may update views and start activities.
		 */
		private Handler jetonHandler = new Handler(){
        	@Override
			public void handleMessage(Message msg) {
				String urlToLoad = null;
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();				
				Bundle extras = msg.getData();
				JetonAssurance jetonAssurance = (JetonAssurance) extras.getSerializable("KJetonAssurance");
				
				/* Changement URL IP*/
				if(jetonAssurance != null){
                    // "0000" is the success code; the token field then holds the full URL to open.
                    if (jetonAssurance.getCodeRetour().equalsIgnoreCase("0000")) {
                            urlToLoad = jetonAssurance.getJeton();
                            String urlToDisplay;
                            // Only in the environment named "UTI IP" (any case) is the public
                            // login prefix swapped for the alternate address prefix; the token
                            // part after "jetonDist=" is kept. If the prefix is absent, replace
                            // leaves the URL unchanged.
                            if(SingletonWS.getInstance().getEnvironment() != null && SingletonWS.getInstance().getEnvironment().equalsIgnoreCase("UTI IP")) {
                                    String urlUti = "https://www.insurance-uti.example/Login.aspx?jetonDist=";
                                    String urlUtiIP = "http://203.0.113.142:20116/Login.aspx?jetonDist=";
                                    urlToDisplay = urlToLoad.replace(urlUti, urlUtiIP);
                            }else{
                                    urlToDisplay = urlToLoad;
                            }
                            // fin changement url
                            loadPage(urlToDisplay);
                    } else {

                        // Only 9998 gets extra handling, a session error and finish; every failure
                        // code, 9998 included, then shows the server's message as a long toast.
                        switch (Integer.parseInt(jetonAssurance.getCodeRetour())) {
                            case 9998:
                                DialogUtils.showSessionError(AAssurance2WebView.this);
                                finish();
                                break;

                            default:
                                break;
                        }

                        Toast.makeText(AAssurance2WebView.this, jetonAssurance.getMessage(), Toast.LENGTH_LONG).show();
                    }
				}else{
					// A missing token object is treated as a technical error: it is tracked for
					// analytics and the screen closes.
					Toast.makeText(AAssurance2WebView.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", AAssurance2WebView.this);
					finish();
				}
			}
        };
                
		private void loadPage(String a_url) {
			// Cookies are accepted and the cache cleared on each call, so the token login starts
			// from fresh content and the site can keep its cookies.
			CookieManager.getInstance().setAcceptCookie(true);			
			webView = (WebView) findViewById(R.id.webView1);
			webView.clearCache(true);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);

			webView.setWebViewClient(new WebViewClient(){
			
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						String toCheck = "";
						if(toCheck.contains("UTI")){
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
										// Permet de débugger le contenu de la WebView
										WebView.setWebContentsDebuggingEnabled(true);
								}
								handler.proceed();
						} else {
								handler.cancel();
						}
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					progressDialog.dismiss();
					// Pages reached by navigating inside the site also finish here; the flag makes
					// only the first one start the session timer, interrupting any earlier timer
					// first.
					if(firstLoad){
						timeoutSeconds = sessionMinutes * 60;
						userTouched = false;
						if(sessionTimer != null)
							sessionTimer.interrupt();
						sessionTimer = new SessionTimer();
						sessionTimer.start();
						firstLoad = false;
					}
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean isUrlHandled = true;

					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);

					}else if (url.startsWith("mailto:")) {
							
							String email = url.replaceFirst("mailto:", "").trim();
					        try
					        {
					            // assume that a "subject=" then a "body=" follow the email
					            String[] dataArray = URLDecoder.decode(email, "UTF-8").split(subjectSeparator);
					            String[] bodyArray = dataArray.length > 1 ? dataArray[1].split(bodySeparator) : new String[0];

					            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
					            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[] { dataArray[0] });  
					            if (bodyArray.length > 0)
					            	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, bodyArray[0]);
					            if (bodyArray.length > 1)
					            	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyArray[1]);
					            // Subject and body are added only when present, so a bare address
					            // produces a send intent with just the recipient.
					            emailIntent.setType("text/html");      
					            startActivity(emailIntent);
					        }
					        catch (Exception e)
					        {
					        }
					        
					}else{
						isUrlHandled = false;
					}

					return isUrlHandled;
				}
			});
			
			// Only ACTION_DOWN counts, so one gesture marks activity once; returning false leaves
			// the event to the WebView so scrolling and taps still work.
			webView.setOnTouchListener(new View.OnTouchListener() {public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					synchronized (AAssurance2WebView.this) {
						userTouched = true;
					}
				}return false;}});
			
			// The dialog is assigned right after loadUrl, and onPageFinished, which dismisses it,
			// runs later on the same main thread.
			webView.loadUrl(a_url);	
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Veuillez patienter");
			progressDialog.setMessage("Chargement en cours...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
			
			
		@Override
		public int getLayoutResId() {		
			return R.layout.assurance2_web_view;
		}
		
		/**
		 * Interrupting the sleeping timer makes sleep throw into its catch, so no session message
		 * is posted while the screen is stopped.
		 */
		@Override
		public void onStop() {
			if(sessionTimer != null)
				sessionTimer.interrupt();
			super.onStop();
		}
		
		@Override
		public void onRestart() {
			// Returning to the screen starts a new full timer period with the touch flag cleared,
			// so time spent away does not count as activity.
			userTouched = false;
			if(sessionTimer != null)
				sessionTimer.interrupt();
			sessionTimer = new SessionTimer();
			sessionTimer.start();
			super.onRestart();
		}
		
		@Override
		public void onBackPressed() {
				super.onBackPressed();
				setResult(RESULT_CANCELED);
				finish();
		}
		
		/* Attend puis signale si l'utilisateur a touché la WebView entre-temps */
		private class SessionTimer extends Thread
		{
			@Override
			public void run() {
				// 270000 milliseconds is 270 seconds between checks.
				int sleepTime = 270000;
				try {
					sleep(sleepTime);
					Handler handShake = sessionCheckHandler;
					boolean val = false;
					// The flag is read and cleared in one locked step, so a touch arriving between
					// the read and the reset is not lost.
					synchronized (AAssurance2WebView.this) {
						if(userTouched){
							val=true;
						}
						userTouched = false;
					}
					// The result goes to sessionCheckHandler, which runs on the main thread and
					// may show dialogs.
					Message msg = handShake.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("myKey",val);
					msg.setData(bundle);
					handShake.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		}
		
		/* On utilise ce handler pour savoir si la session est toujours active/dévalide. 
		 * Si l'utilisateur a été actif : on vérifie la session. 
		 * Sinon : on déconnecte l'utilisateur.
		 */
		
		Handler sessionCheckHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Get message Bundle
				Bundle data = msg.getData();
				// This local name shadows the field; it holds the value the timer sampled, not the
				// live flag.
				Boolean userTouched = data.getBoolean("myKey");
				if (userTouched) {
					new Thread(new Dialogue.thread_getIsSessionActive(sessionActiveHandler, SessionManager
							.getInstance().getAuthent().getSessionId())).start();
				}else{
					showDisconnectDialog("Perte de session ");
				}
			}
		};
		

		private Handler sessionActiveHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();

				// An active session starts another timer period, so the check repeats for as long
				// as the user keeps touching the page and the server agrees.
				if (data.getBoolean("KIsSessionActive")) {
					sessionTimer = new SessionTimer();
					sessionTimer.start();
					
				} else {
					disconnect();
				}
			}
		};
		
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {

		}
		
		/* (non-Javadoc)
		 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.universal_menu, menu);

			return true;
		}
		
		/* (non-Javadoc)
		 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
		 */
		@Override
		public boolean onPrepareOptionsMenu(final Menu menu){
			// Item index 1 is the connect/disconnect entry of the shared menu; its title follows
			// whether a session id exists, and the icon is the same in both cases.
			if(SessionManager.getInstance().getAuthent().getSessionId()==null){
				menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
				menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
			}else{
				menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
				menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
			}
			return super.onPrepareOptionsMenu(menu);
			
		}
		
		/* (non-Javadoc)
		 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if(item.getItemId() == R.id.menu_home_deconnect){
				Intent intent;
		    	// With no session the entry opens the login screen; otherwise it ends the session
		    	// through disconnect.
		    	if(SessionManager.getInstance().getAuthent().getSessionId()==null){
		    		intent = new Intent(this,AAuthent.class);
		    		startActivity(intent);
		    	}else{
            
						disconnect();
					
		    		
		    	}
			}else if(item.getItemId() == R.id.menu_home_infos){
				// CLEAR_TOP returns to an existing dashboard instance and removes the screens
				// stacked above it.
				Intent intent = new Intent(this,ADashBoard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
			}
			
			return super.onOptionsItemSelected(item);
			
		}
		
		/**
		 * The single OK button calls disconnect, so the user can only acknowledge the lost
		 * session.
		 */
		public void showDisconnectDialog(String errorMessage) {
			final ContextThemeWrapper context = new ContextThemeWrapper(this, android.R.style.Theme_Light);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setPositiveButton(R.string.common_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							disconnect();
							
						}
					});
			builder.setTitle(errorMessage);
			builder.setMessage(getResources().getString(
					R.string.disconnect_message));
			AlertDialog alert = builder.create();
			try {
				alert.show();
			} catch (Exception conve) {
			}
		}
		
		 public void disconnect()
		 {
			 // The session is cleared first, then the dashboard is brought forward with SINGLE_TOP
			 // and CLEAR_TOP, and this screen finishes so it cannot be returned to.
			 SessionManager.getInstance().logout();
            Intent intent = new Intent(AAssurance2WebView.this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();  
		 }		
		
}
