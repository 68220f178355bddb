/*
 * Opens the life-insurance space inside a WebView. onCreate checks the session, the network and
 * the KNumAssurVie extra, then fetches a token on a background thread through
 * ThreadRecupererJetonEtna; its handler reports back to this activity as
 * RecupererJetonEtnaCallback. onSuccess stores the token and only then calls setupWebView, which
 * uses it to build a self-submitting HTML form that POSTs the token fields to postformUrl. From
 * then on, the WebViewClient routes each navigation through handleUrlNavigation, closes the screen
 * on main-frame load errors, lets an SSL error pass only for the pinned certificate, and reports
 * touches to the keep-alive manager.
 */
package com.melmelin.android.mobilebanking.activities.etna_millevie

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.etna_millevie.data.RecupererJetonEtnaCallback
import com.melmelin.android.mobilebanking.activities.etna_millevie.data.RecupererJetonEtnaHandler
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.RecupererJetonEtna
import com.melmelin.android.mobilebanking.commons.proxy.facade.etnaDialogues.ThreadRecupererJetonEtna
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.CertificateUtils
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager

import java.util.Locale

class AEtnaWebview : AbstractSimpleActivity(), RecupererJetonEtnaCallback {
    /**
     * Set to this activity in onCreate and handed to RecupererJetonEtnaHandler as the receiver of
     * the token result.
     */
    private var callback: RecupererJetonEtnaCallback? = null
    override fun getLayoutResId(): Int {
        return R.layout.etna_webview
    }

    // Handle navigation from the webview
    fun handleUrlNavigation(uri: String): Boolean {
        // Both callers in this class pass the URL already lowercased. The order of the checks
        // decides precedence: a URL containing both deconnect and urlretour shows the dialog
        // rather than closing. Returning true stops the WebView from loading the URL; returning
        // false lets it load normally.
        if (uri.contains("deconnect")) {
            // Intercept url to call disconnection popup
            showDisconnectDialog("Deconnexion  ")
            return true
        } else if (uri.contains("synthese", ignoreCase = true) || uri.contains(
                "urlretour",
                ignoreCase = true
            )
        ) {
            // A URL containing synthese or urlretour, for example one ending in urlRetour?x=1
            // before lowercasing, closes only this screen and keeps the session.
            finish()
            return true
        } else if (uri.contains("linedefi", ignoreCase = true)) {
            // Unlike the deconnect case, a linedefi URL ends the session at once without asking.
            hideKeyboardAndCloseMenu()
            return true
        }
        return false
    }

    /**
     * Overrides the inherited method, so both callers here, the dialog's yes button and the
     * linedefi URL, reset the shared session and leave this screen.
     */
    override fun hideKeyboardAndCloseMenu() {
        // Reset the session and go back to the dashboard
        Singleton.getInstance().resetSession()
        val intent = Intent(this, ADashBoard::class.java)
        // CLEAR_TOP combined with SINGLE_TOP reuses an existing ADashBoard instance instead of
        // recreating it, and finishes the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /* Display a dialog to confirm disconnection. */
    fun showDisconnectDialog(title: String) {
        // Only a yes button is set, so leaving the dialog any other way keeps the session and the
        // page.
        val dialog = AlertDialog.Builder(ContextThemeWrapper(this, android.R.style.Theme_Light))
            .setPositiveButton(
                R.string.common_yes
            ) { _, _ ->
                hideKeyboardAndCloseMenu()
            }
            .setTitle(title)
            .setMessage(resources.getString(R.string.do_you_want_to_disconnect))
            .create()
        // Any exception thrown by show is swallowed, in which case the dialog simply does not
        // appear.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
    }

    private lateinit var webView: WebView
    /**
     * Set only in onSuccess. setupWebView reads it, so that method must not run before the token
     * has arrived.
     */
    private lateinit var recupererJetonEtna: RecupererJetonEtna

    private var postEtnaForm: String? = null
    /**
     * Read from PulsarInitManager at the end of onCreate. It may be null, in which case touches
     * are not reported.
     */
    private var keepAliveManager: KeepAliveManager? = null

    /**
     * KNumAssurVie de l'assurance vie
     */
    private lateinit var numeroAssuranceVie: String
    /**
     * Main-frame error callbacks end here, so a failed page load shows the toast and closes the
     * screen.
     */
    fun initLayout() {
        Toast.makeText(
            context,
            resources.getString(R.string.etna_technical_error_http),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CustomTextView>(com.caisse.epargne.R.id.titlebar).setText(R.string.etna_title)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        callback = this
        if (Singleton.getInstance().authent.sessionID != null) {
            authent = Singleton.getInstance().authent
        }
        // A null inherited authent means there is no usable session: the user is sent to the
        // dashboard through the logout flow and this screen closes.
        if (authent == null) {
            // Si la session a expiré -> retour accueil
            DialogUtils.openDashboardAfterLogout(this)
            finish()
        } else {
            if (HttpSoap.isNetworkAvailable(this)) {
                val bundle = intent.extras
                if (bundle != null && bundle.containsKey("KNumAssurVie")) {
                    showLoader()
                    // If the key is present but its value is null, an empty number is used and
                    // still sent to the token thread.
                    numeroAssuranceVie = bundle.getString("KNumAssurVie") ?: ""
                    val handler = RecupererJetonEtnaHandler(this.context, callback as RecupererJetonEtnaCallback)
                    val threadJetonEtna =
                        ThreadRecupererJetonEtna(handler, Singleton.getInstance().authent, numeroAssuranceVie)
                    // The token request runs off the main thread. Its handler holds this activity
                    // as the callback, so the flow continues in onSuccess or onFailure while the
                    // loader shown above stays visible.
                    Thread(threadJetonEtna).start()
                } else {
                    Toast.makeText(this@AEtnaWebview, "Erreur chargement ...", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } else {
                DialogUtils.showNoConnectionToast(this)
                // Retour au hub si pas de réseau
                finish()
            }
        }
        // Assigned on every path, including the ones that have already called finish.
        keepAliveManager = PulsarInitManager.keepAliveManager
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.etna_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_close -> {
                finish()
                // The slide-out animation is set right after finish so that it applies to this
                // closing transition.
                overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupWebView() {
        Tag.trackPage("Mescomptes_Application_PageLoad_EspaceAssuranceETNA",this)
        // Important for enable cookie
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        webView = findViewById<View>(R.id.webView) as WebView
        // Passing true also clears the disk cache, so pages are fetched again each time the screen
        // opens.
        webView.clearCache(true)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setDomStorageEnabled(true)
        settings.databaseEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The form page is loaded with a null base URL, so it starts as about:blank; the
                // loader is hidden only when the first real page starts loading.
                if (url != "about:blank") {
                   hideLoader()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // On API 23 and above, WebView calls the WebResourceRequest overload instead.
                // Because that overload does not call super, this one handles errors only on older
                // platforms, where any error closes the screen.
                super.onReceivedError(view, errorCode, description, failingUrl)
                initLayout()
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP errors on sub-resources such as images or scripts are ignored; only a
                // failing main document closes the screen.
                if (request?.isForMainFrame == true) {
                    initLayout()
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The pinned certificate is read from a raw resource on each SSL error and
                // compared with the server certificate using equals; if they match, the load
                // continues despite the error.
                val wrappedCertificate =
                    CertificateUtils.loadCertificate(R.raw.www_offrebourse_com, this@AEtnaWebview)
                if (wrappedCertificate == CertificateUtils.fromSslCertificate(error.certificate)) {
                    // When the pinned certificate matches -> proceed
                    handler.proceed()
                } else {
                    // The default WebViewClient handling cancels the request.
                    super.onReceivedSslError(view, handler, error)
                }
            }

            	override
			// This is the pre-API-24 overload. Both overloads lowercase the URL with the default
			// locale before routing it, so handleUrlNavigation matches its keywords in a single
			// case.
			fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
                return handleUrlNavigation(url.lowercase(Locale.getDefault()))
            }

            @TargetApi(24)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrlNavigation(request.url.toString().lowercase(Locale.getDefault()))
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Sub-resource failures are ignored here as well; only a failing main document
                // ends in initLayout.
                if (request?.isForMainFrame == true) {
                    initLayout()
                }
            }
        }
        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only ACTION_DOWN is counted, so each gesture is reported once rather than on
                // every move event.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Notify the keep-alive manager of user activity
                    if (keepAliveManager != null) {
                        keepAliveManager?.onEvent(KeepAliveEvent.USER_TOUCH)
                    }
                }
                // Returning false leaves the event to the WebView, so taps and scrolling still
                // work.
                return false
            }
        })
        // The onload handler takes the native submit method from a fresh form element and calls it
        // on postForm. This sends the POST even if a field named submit shadows the form's own
        // method. Each token field becomes a hidden input.
        postEtnaForm = StringBuilder()
            .append("<html>")
            .append("<body onload=\"document.createElement('form').submit.call(document.getElementById('postForm'))\">")
            .append("<form id=\"postForm\" name=\"postForm\" action=\"").append(recupererJetonEtna.postformUrl).append("\" method=\"POST\">")
            .append("<input type=\"hidden\" name=\"idInstanceProcessus\" id=\"idInstanceProcessus\" value=\"").append(recupererJetonEtna.idInstanceProcessus).append("\">")
            .append("<input type=\"hidden\" name=\"codeProcessus\" id=\"codeProcessus\" value=\"").append(recupererJetonEtna.codeProcessus).append("\">")
            .append("<input type=\"hidden\" name=\"codeEtape\" id=\"codeEtape\" value=\"").append(recupererJetonEtna.codeEtape).append("\">")
            .append("<input type=\"hidden\" name=\"SJRToken\" id=\"SJRToken\" value=\"").append(recupererJetonEtna.SJRToken).append("\">")
            .append("<input type=\"hidden\" name=\"idEtape\" id=\"idEtape\" value=\"").append(recupererJetonEtna.idEtape).append("\">")
            .append("<input type=\"hidden\" name=\"codeReseau\" id=\"codeReseau\" value=\"").append(recupererJetonEtna.codeReseau).append("\">")
            .append("<input type=\"hidden\" name=\"applicationOrganisation\" id=\"applicationOrganisation\" value=\"").append(recupererJetonEtna.applicationOrganisation).append("\">")
            .append("<input type=\"hidden\" name=\"applicationVersion\" id=\"applicationVersion\" value=\"").append(recupererJetonEtna.applicationVersion).append("\">")
            .append("<input type=\"hidden\" name=\"codeCanal\" id=\"codeCanal\" value=\"").append(recupererJetonEtna.codeCanal).append("\">")
            .append("<input type=\"hidden\" name=\"applicationName\" id=\"applicationName\" value=\"").append(recupererJetonEtna.applicationName).append("\">")
            .append("<input type=\"hidden\" name=\"runEnv\" id=\"runEnv\" value=\"").append(recupererJetonEtna.runEnv).append("\">")
            .append("<input type=\"hidden\" name=\"runChannel\" id=\"runChannel\" value=\"").append(recupererJetonEtna.runChannel).append("\">")
            .append("<input type=\"hidden\" name=\"runCompanyCode\" id=\"runCompanyCode\" value=\"").append(recupererJetonEtna.runCompanyCode).append("\">")
            .append("<input type=\"hidden\" name=\"urlRetour\" id=\"urlRetour\" value=\"").append(recupererJetonEtna.urlRetour).append("\">")
            .append("<input type=\"hidden\" name=\"urlPing\" id=\"urlPing\" value=\"").append(recupererJetonEtna.urlPing).append("\">")
            .append("<input type=\"hidden\" value=\"").append("Submit").append("\">")
            .append("</form>")
            .append("</body>")
            .append("</html>").toString()

        // loadDataWithBaseURL returns before the page loads, so the loader is shown here and later
        // hidden by onPageStarted once the POST target starts loading.
        webView.loadDataWithBaseURL(null, postEtnaForm!!, "text/html", "utf-8", null)
        showLoader()
    }

    override fun onSuccess(recupererJetonEtna: RecupererJetonEtna) {
        // The token must be stored before setupWebView runs, because the form is built from it.
        this.recupererJetonEtna = recupererJetonEtna
        setupWebView()
    }

    override fun onFailure() {
       // Only the loader is removed; the screen stays open with no page loaded.
       hideLoader()
    }
}
