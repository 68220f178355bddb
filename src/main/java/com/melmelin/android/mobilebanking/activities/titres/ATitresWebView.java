/*
 * Opens a broker trading site inside a WebView using a single sign-on token passed by the caller.
 * onCreate checks the session, network and "KJetonTitre" extra, then starts a background request
 * for the server URL. The handler receives that result and calls loadPage, which configures the
 * WebView and loads a self-submitting HTML form that POSTs the token to the server. The
 * WebViewClient dismisses the wait dialog, accepts certificate errors when the certificate matches
 * a bundled one, and turns specific URLs into logout, close or confirmation actions. Touches are
 * reported to the keep-alive manager, and Back walks the WebView history before leaving.
 */
package com.melmelin.android.mobilebanking.activities.titres;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.CertificateUtils;
import com.melmelin.android.mobilebanking.commons.utils.SafeProgressDialog;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent;
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager;

import java.security.cert.Certificate;

public class ATitresWebView extends Activity implements View.OnClickListener {

    /**
     * Webview.
     */
    private WebView webView;

    /**
     * Progress dialog
     */
    private SafeProgressDialog progressDialog;

    /**
     * Authent for this session
     */
    private Authent authent;

    /**
     * Jeton SSO.
     */
    private String jetonTitre;

    /**
     * Url Serveur de Bourse.
     */
    private String serverUrl = "http";

    /**
     * Obtained at the end of onCreate, even on the paths that call finish; the touch listener
     * checks it for null before use.
     */
    private KeepAliveManager keepAliveManager;

    /**
     * Handler to retrieve serverURL
     */
    private Handler handler = new Handler() {
        // The handler is built with the no-argument constructor while the activity is created, so
        // messages from the background request run here on that thread's looper, where the WebView
        // can be touched.
        public void handleMessage(Message message) {

            // Recuperation du bundle
            Params param = (Params) message.getData().getSerializable(
                    "KParams");
            serverUrl = "http";
            // Only return code "0000" loads the page. On any other result, or a null Params,
            // serverUrl is reset to "http" and nothing is shown.
            if (param != null && param.getReturnCode().equalsIgnoreCase("0000")) {
                serverUrl = param.getParams().get("URL").toString();
                loadPage(jetonTitre);
            }

        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titres_webview);

        // The shared authent is kept only when it carries a session ID; otherwise authent stays
        // null and the screen closes below.
        if (Singleton.getInstance().getAuthent().getSessionID() != null) {
            authent = Singleton.getInstance().getAuthent();
        }

        if (authent == null) {
            // Pas de session : on quitte l'écran
            DialogUtils.openDashboardAfterLogout(this);
            finish();
        } else {
            // Controle connectivité
            if (HttpSoap.isNetworkAvailable(this)) {
                Bundle bundle = getIntent().getExtras();
                // Without the token, the user sees a short error toast and the screen closes
                // before any request is made.
                if (bundle != null
                        && bundle.containsKey("KJetonTitre")) {
                    jetonTitre = bundle.getString("KJetonTitre");
                    Tag.instance.trackScreen("TitreSynthese", this);
                    // Appel service URL serveur bourse
                    Thread th = new Thread(new Dialogue.thread_getParams(
                            handler, "URL_OIC", ""));
                    // The parameter request runs off the UI thread; its answer arrives through
                    // handler, which then calls loadPage.
                    th.start();
                } else {
                    Toast.makeText(this, "Erreur chargement Titres",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // Affichage d'un message d'erreur
                DialogUtils.showNoConnectionToast(this);
                finish();
            }
        }

        // Gestion KA
        keepAliveManager = PulsarInitManager.instance.getKeepAliveManager();
    }

    /**
     * Called from handleMessage once serverUrl holds the URL returned by the server; it must run
     * after jetonTitre is set in onCreate.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String jetonTitre) {

        // Enable cookies
        CookieManager.getInstance().setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.webView1);
        // Clear cache
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        // Enable JavaScript execution
        webSettings.setJavaScriptEnabled(true);
        // DOM storage and the database API are turned on alongside JavaScript for the broker pages
        // loaded after the form post.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // The dismiss call relies on progressDialog, which is created at the end of loadPage
            // after the initial HTML is queued.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                /*
                 * On ignore "about:blank" : le spinner n'est enlevé qu'au
                 * démarrage d'une autre URL.
                 */
                if (!url.equals("about:blank")) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // The certificate in the error is compared against two certificates bundled as raw
                // resources. If either one is equal, loading continues; otherwise the default
                // handling applies, and the default WebViewClient cancels the load.
                SslCertificate errorsslCertificate = error.getCertificate();
                // On compare les certificats connus avec celui capté dans l'erreur
                Certificate trustedCertificate = CertificateUtils.loadCertificate(R.raw.www_offrebourse_com, ATitresWebView.this);
                Certificate errorCertificate = CertificateUtils.fromSslCertificate(errorsslCertificate);
                SslCertificate errorCertificate1 = error.getCertificate();
                Certificate trustedCertificate2 = CertificateUtils.loadCertificate(R.raw.www_offrebourse_com_new, ATitresWebView.this);
                Certificate errorCertificate2 = CertificateUtils.fromSslCertificate(errorCertificate1);
                if (trustedCertificate.equals(errorCertificate) || trustedCertificate2.equals(errorCertificate2)) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(webView, handler, error);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urldata) {

                // Matching is case-insensitive and checked in order. A URL containing both
                // "deconnect" and "synthese" opens the confirmation dialog and does not close the
                // screen; URLs with none of the three words load normally.
                urldata = urldata.toLowerCase();
                if (urldata.contains("deconnect")) {
                    showDisconnectDialog("Deconnexion  ");
                    return true;
                } else if (urldata.contains("synthese")) {
                    finish();
                    return true;
                } else if (urldata.contains("linedefi")) {
                    disconnect();
                    return true;
                }

                return false;
            }

        });


        webView.setOnTouchListener(new View.OnTouchListener() {

                                       @Override
                                       public boolean onTouch(View v, MotionEvent event) {

                                           // Only ACTION_DOWN counts as activity, so one tap sends
                                           // one event. Returning false lets the WebView still
                                           // scroll and handle clicks.
                                           if (event.getAction() == MotionEvent.ACTION_DOWN && keepAliveManager != null) {

                                               keepAliveManager.onEvent(KeepAliveEvent.USER_TOUCH);
                                           }
                                           return false;
                                       }
                                   }

        );

        // Les valeurs sont échappées avant d'être insérées dans le HTML
        String postData = "<html>" +
                "<body onload=\"document.createElement('form').submit.call(document.getElementById('myForm'))\">" +
                "<form id=\"myForm\" name=\"myForm\" action=\"" + TextUtils.htmlEncode(serverUrl) + "/ReroutageSJR\" method=\"POST\">" +
                "<input type=\"hidden\" value=\"Submit\">" +
                "<input type=\"hidden\" name=\"SJRToken\" id=\"SJRToken\" value=\"" + TextUtils.htmlEncode(String.valueOf(jetonTitre)) + "\">" +
                "</form>" +
                "</body>" +
                "</html>";

        // With a null base URL the HTML is loaded as about:blank. Its onload calls the native form
        // submit on myForm, which POSTs SJRToken to serverUrl plus "/ReroutageSJR". A null token
        // is sent as the text "null".
        webView.loadDataWithBaseURL(null, postData, "text/html", "utf-8", null);

        // Affichage du popup d'attente
        progressDialog = new SafeProgressDialog(this);
        // The indeterminate dialog stays up while the form is posted and is removed when the next
        // non-blank page starts.
        progressDialog.setTitle("Veuillez patienter");
        progressDialog.setMessage("Chargement en cours...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    // Affichage de la popup de déconnexion
    public void showDisconnectDialog(String title) {

        // There is only a positive button; dismissing the dialog in any other way leaves the user
        // on the broker page.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Light));
        builder.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                disconnect();
            }
        });
        builder.setTitle(title);
        builder.setMessage(getResources().getString(R.string.do_you_want_to_disconnect));

        AlertDialog dialog = builder.create();
        // Any exception from show is swallowed, so if the dialog cannot be displayed the screen
        // simply stays as it is.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    // Méthode de déconnexion
    public void disconnect() {

        // The shared session is cleared before the dashboard is opened.
        Singleton.getInstance().resetSession();
        Intent intent = new Intent(ATitresWebView.this, ADashBoard.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing dashboard instance and removes the screens
        // above it, and finish also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Back first steps through the pages visited inside the WebView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (webView != null) {
                // With no page history left, the broker's exit URL is requested before the screen
                // closes. webView is null if loadPage never ran.
                webView.loadUrl("https://www.broker-qa.example/ConnexionClient?EXIT=1&urlretour=%2FMain");
            }
            super.onBackPressed();
        }
    }

    public void onClick(View v) {

        // The close button ends the screen without clearing the session, unlike disconnect.
        if (v.getId() == R.id.bt_close_oic) {
            finish();
        }

    }

}
