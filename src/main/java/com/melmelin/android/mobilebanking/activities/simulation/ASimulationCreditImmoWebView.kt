/*
 * Gets the simulator's address from a server parameter and shows it in a WebView. onCreate needs a
 * session, otherwise it opens the dashboard after logout. With a session and a network connection,
 * it runs Dialogue.thread_getParams on a background thread with key SIMULATOR_URL_KEY.
 * paramsHandler receives the result and either loads the URL with terminal headers or shows a
 * toast and closes via initLayout. In the page, links on the simulator's host stay in the WebView,
 * and other links open as ACTION_VIEW intents. Page script can call openBrowser through the
 * "InterfaceImmo" bridge, and touches are reported to the keep-alive manager.
 */
package com.melmelin.android.mobilebanking.activities.simulation

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.Params
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager

/**
 * Credit Immo WebView Simulator Activity
 */

val SIMULATOR_URL_KEY = "URL_SIMULATEUR_IMMO"

class ASimulationCreditImmoWebView : AbstractSimpleActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set at the end of onCreate; the touch listener checks for null before use.
     */
    private var keepAliveManager: KeepAliveManager? = null
    /**
     * Assigned only in loadSimulationUrl, which runs after a successful parameter response.
     */
    private lateinit var webView: WebView

    private fun loadSimulationUrl(url: String) {
        // Cookie acceptance is enabled on the process-wide CookieManager before the page loads.
        CookieManager.getInstance().setAcceptCookie(true)

        webView = findViewById<View>(R.id.webView) as WebView
        // Passing true also deletes the WebView's cached files on disk, so the simulator starts
        // fresh.
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        // Host captured once and compared ignoring case. If url is empty, the host is null, no
        // link matches, and every navigation opens externally.
        val simulationHost = Uri.parse(url).host
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
				val s = request.getUrl().toString()
                return openExternalUrl(s)
            }

            // String overload used by older WebView versions; it follows the same routing rule.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val s = Uri.parse(url).toString()
                return openExternalUrl(s)
            }

            // Hides the loader as soon as any page starts loading, not when it finishes.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                hideLoader()
            }

            //open externe urls in browser
            private fun openExternalUrl(s: String): Boolean {
                val uri = Uri.parse(s)
                // Links whose host is null, such as mailto: links, never match, so they go to an
                // external intent.
                if (uri.host != null && uri.host.equals(simulationHost, ignoreCase = true)) {
                    return false
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                // Returning true cancels the WebView's own navigation to that link.
                return true
            }
        }

        // The page can call this object's @JavascriptInterface methods under the name
        // "InterfaceImmo".
        val mjsi = MyJavaScriptInterface(context)
        webView.addJavascriptInterface(mjsi, "InterfaceImmo")

        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (keepAliveManager != null) {
                        keepAliveManager!!.onEvent(KeepAliveEvent.USER_TOUCH)
                    }
                }
                // Returning false leaves the event to the WebView, so scrolling and taps still
                // work.
                return false
            }
        })

        // These headers go only with this first request; later navigations inside the page do not
        // carry them.
        val headers = HashMap<String, String>()
        headers["TERMINAL"] = "TELEPHONE"
        headers["TERMINAL_OS"] = "ANDROID"
        // The API level as a decimal string, for example "33".
        headers["TERMINAL_OS_VERSION"] = Integer.toString(Build.VERSION.SDK_INT)

        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            // If the package lookup fails, the APPLI_VERSION header is simply omitted.
            headers["APPLI_VERSION"] = version
        } catch (e: PackageManager.NameNotFoundException) {
        }

        webView.loadUrl(url, headers)
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * thread and may touch views.
     */
    private val paramsHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // A missing "KParams" entry leads to the technical-error branch.
            val params = msg.data.getSerializable("KParams") as Params?
            if (params != null) {
                // On "0000", a missing "URL" entry becomes an empty string, which is still passed
                // on. Codes other than "0000" and "9999" match neither branch, so the loader stays
                // and the screen stays open.
                if (params.codeRetour.equals("0000", ignoreCase = true)) {
                    val hashMap = params.params
                    val url = (hashMap["URL"] ?: "").toString()
                    loadSimulationUrl(url)
                } else if (params.codeRetour.equals("9999", ignoreCase = true)) {
                    // Shows the server's libelleRetour message, then closes the screen.
                    Toast.makeText(
                            this@ASimulationCreditImmoWebView,
                            params.libelleRetour,
                            Toast.LENGTH_LONG
                    ).show()
                    initLayout()
                }
            } else {
                Toast.makeText(
                        this@ASimulationCreditImmoWebView,
                            getString(R.string.technical_error),
                            Toast.LENGTH_LONG
                    ).show()

                // Sends the named tag before closing.
                Tag.instance.sendTag("Affichage_popup_Requete_non_aboutie",context)
                initLayout()
            }
        }
    }

    /**
     * Started only when a session exists and the network is available.
     */
    private lateinit var paramsThread: Thread

    /**
     * Back is ignored; the close menu item is the way out.
     */
    override fun onBackPressed() {
        // do nothing
    }

    /**
     * Finishes the activity and replaces the exit transition with a slide toward the bottom.
     */
    fun initLayout(){
        finish()

        //slide to bottom animation
        overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val titleBar = getCachedView(com.caisse.epargne.R.id.titlebar) as CustomTextView
        titleBar.setText(R.string.simul_credit_immo_totle_header)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)

        val s = Singleton.getInstance()
        // With no session ID, the inherited authent is left as it was, so the null check below
        // depends on its earlier value.
        if (s.authent.sessionID != null) {
            authent = Singleton.getInstance().authent
        }

        if (authent == null) {
            DialogUtils.openDashboardAfterLogout(this)
            finish()
        } else {
            // Checks the network first; otherwise a toast is shown and the screen closes without a
            // request.
            if (HttpSoap.isNetworkAvailable(this)) {
                showLoader()
                paramsThread = Thread(Dialogue.thread_getParams(paramsHandler, SIMULATOR_URL_KEY, ""))
                paramsThread.start()
            } else {
                DialogUtils.showNoConnectionToast(this)
                initLayout()
            }
        }

        // Assigned after the request thread has started.
        keepAliveManager = PulsarInitManager.keepAliveManager
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.credit_immo_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close item dismisses the screen with the same animation as the error paths.
        if (item.itemId == R.id.menu_close) {
            initLayout()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutResId(): Int {
        return R.layout.simul_credit_immo_webview
    }

    /**
     * Same lazy cache as in the other simulator activity; missing ids return null and are looked
     * up again.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Being an inner class, it calls startActivity on the enclosing activity; WebView invokes
     * these methods on its own background thread.
     */
    inner class MyJavaScriptInterface(private var context: Context) {

        @JavascriptInterface
        fun openBrowser(url: String) {
            // This action string is the value of Intent.ACTION_VIEW. Any URL string from the page
            // is handed to the system unchecked.
            val openBrowser = Intent("android.intent.action.VIEW")
            openBrowser.data = Uri.parse(url)
            startActivity(openBrowser)
        }

    }
}
