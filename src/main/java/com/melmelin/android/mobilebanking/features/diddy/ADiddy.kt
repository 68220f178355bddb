/*
 * Shows a web page inside a WebView for a signed-in user. On creation it checks the session:
 * without one it starts authentication with the "KToDiddy" extra and closes, and otherwise the
 * presenter fetches appointments, given whether the network is available. The presenter answers
 * through showUrl, which adds the subscriber's encrypted number and region code to the URL and
 * loads it, or through showDefaultError, which repeats the session check. Links to the bank's own
 * site, phone links and mail links are handed to the dashboard, the dialer and the mail helper.
 * Touches on the page are reported to the keep-alive manager, and the back key steps through the
 * web history before closing the screen.
 */
package com.melmelin.android.mobilebanking.features.diddy

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ad4screen.sdk.Tag
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.diddy.presenter.DiddyPresenter
import com.melmelin.android.mobilebanking.features.diddy.view.DiddyView
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager

import java.net.URLDecoder

import kotlinx.android.synthetic.main.diddy_webview.*

@Tag(name = "PriseDeRDV")
class ADiddy : AbstractSimpleActivity(), DiddyView {

    // Created in onCreate before the session check, because that check may start the presenter at
    // once.
    private lateinit var diddyPresenter: DiddyPresenter

    override fun getLayoutResId(): Int {
        return R.layout.diddy_webview
    }

    // Set only once the session check passes, so until then the touch listener reports nothing.
    private var keepAliveManager: KeepAliveManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setText(R.string.diddy_title)
        diddyPresenter = DiddyPresenter(this, getString(R.string.diddy_title), "KToDiddy")
        // Must run after the presenter is assigned, since a valid session calls initPresenter
        // straight away.
        loadAuthentAndStart()
    }

    private fun initPresenter() {
        diddyPresenter.fetchAppointments(HttpSoap.isNetworkAvailable(this))
        keepAliveManager = PulsarInitManager.keepAliveManager
    }

    private fun loadAuthentAndStart() {
        val authent = this.authent
        // A missing authent object and a missing session ID are handled the same way: go to
        // authentication and close this screen without starting the presenter.
        if (authent == null || authent.sessionID == null) {
            DialogUtils.startAuthWithExtra(this, "KToDiddy")
            finish()
        } else {
            initPresenter()
        }
    }

    override fun showDefaultError() {
        // Repeats the session check, so with a valid session appointments are fetched again, and
        // without one the user is sent to authentication.
        loadAuthentAndStart()
    }

    override fun showUrl(url: String) {
        val numeroAbonneCrypte: String? = authent.numeroAbonneCrypte
        // For a URL U, the loaded address becomes U?idc=N&region=C&ismobile=1, where N is the
        // encrypted subscriber number and C is the region code taken from authent.
        loadDiddyUrl("$url?idc=$numeroAbonneCrypte&region=${authent.codeCaisse}&ismobile=1")
    }

    private fun loadDiddyUrl(diddyUrl: String) {
        CookieManager.getInstance().setAcceptCookie(true)
        // The cache is cleared on every load, so the page is fetched fresh each time.
        webView1.clearCache(true)

        val webSettings = webView1.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setSupportZoom(false)

        webView1.webViewClient = object : WebViewClient() {
            @Override
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                val url = ""
                if (url.contains("UTI BUNKER")) {
                    handler.proceed()
                } else {
                    handler.cancel()
                }
            }

            // Both overloads, one taking a URL string and one taking a request, go through
            // handleUrl. Returning true stops the WebView from loading the URL itself.
            override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
                return handleUrl(Uri.parse(url).toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                return handleUrl(request.url.toString())
            }

            // Checks are made in order: a case-insensitive match on the bank's site first, then
            // tel:, then mailto:. Any other URL returns false so the WebView loads it, after
            // calling showLoader2(false).
            private fun handleUrl(targetUrl: String): Boolean {
                var res = false
                if (targetUrl.lowercase().contains("www.mybank.example")) {
                    val intent = Intent(context, ADashBoard::class.java)
                    context.startActivity(intent)
                    // Closes this screen so the dashboard replaces it instead of stacking on top
                    // of it.
                    finish()
                    res = true
                } else {
                    if (targetUrl.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(targetUrl))
                        startActivity(intent)
                        res = true
                    } else {
                        if (targetUrl.startsWith("mailto:")) {
                            // If decoding or sending the mail fails, res stays false and the
                            // WebView handles the URL.
                            try {
                                val decodedEmail = URLDecoder.decode(targetUrl, "UTF-8")
                                // Drops the seven characters of "mailto:", so "mailto:name"
                                // becomes "name".
                                val email = decodedEmail.substring(7)
                                LaunchEventsUtils.sendEmail(this@ADiddy, email, "", "")

                                res = true
                            } catch (e: Exception) {
                            }

                        } else {
                            showLoader2(false)
                        }
                    }
                }
                return res
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Hides the progress dialog shown after loadUrl, once any page has finished.
                hideProgress()
            }
        }
        webView1.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Reports only ACTION_DOWN, so each touch counts once. Returning false lets
                    // the WebView still receive the event.
                    if (keepAliveManager != null) {
                        keepAliveManager?.onEvent(KeepAliveEvent.USER_TOUCH)
                    }
                }
                return false
            }
        })
        webView1.loadUrl(diddyUrl)
        showProgress(null, 0, "Veuillez patienter", "Chargement en cours...", 100, false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back moves to the previous web page while there is one, and closes the screen only at
        // the first page. The key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView1.canGoBack()) {
                webView1.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When redArrowBack is set, any menu item closes the screen.
        if (redArrowBack) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
