/*
 * Shows opposition and assistance information pages in one WebView, switched by two toggle
 * buttons; each page comes from the app-private INFOS directory when a file of that name exists
 * there, otherwise from the bundled assets. onCreate sets the title and that directory, then
 * initViews loads the opposition page and attaches a WebViewClient that intercepts some links and
 * reveals an extra section once a session exists. The options menu adapts to whether the shared
 * Singleton holds a session ID, and onStart and onStop lock and unlock A4S in-app display around
 * the visible period.
 */
package com.melmelin.android.mobilebanking.features.opposition

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ToggleButton

import androidx.core.content.ContextCompat

import com.ad4screen.sdk.A4S
import com.ad4screen.sdk.Tag
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceWebView
import com.melmelin.android.mobilebanking.utils.Constants
import com.melmelin.android.mobilebanking.utils.Singleton

import java.io.File

@Tag(name = "AssistanceOpposition")
@SuppressLint("SetJavaScriptEnabled")
class AOpposition : AbstractSimpleActivity(), View.OnClickListener {
    private val fileScheme = "file://"
    /**
     * True only until initViews first runs, so only that first setup loads the opposition page;
     * initViews clears it afterwards.
     */
    private var isFirstLoad = true
    /**
     * Assigned in onCreate before initViews; showOpposition and showAssistance read it, so calling
     * either earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fileDirectory: File


    companion object {
        /**
         * Extra key set to true on the intent that handleUrl sends to AAssuranceWebView.
         */
        private val commingFromInfoKey = "commingFromInfo"
    }


    override fun getLayoutResId(): Int {
        return com.melmelin.android.mobilebanking.R.layout.opposition_assistance
    }

    /**
     * Enables JavaScript, optionally requests the opposition page, then installs the client that
     * handles link clicks and page completion, within the same call right after that first load is
     * requested.
     */
    private fun setupWebView(showOppositionFirst: Boolean) {

        val oppositionWebView = this.findViewById<View>(R.id.opposition_webview) as WebView
        val ws = oppositionWebView.settings
        ws.javaScriptEnabled = true

        if (showOppositionFirst) {
            showOpposition()
        }
        (this.findViewById<View>(R.id.opposition_webview) as WebView).webViewClient = object : WebViewClient() {

            // Runs after every page finishes, opposition and assistance alike; only when the
            // Singleton's authent has a session ID does it inject script making the element with
            // id 'sinister' visible, otherwise the page stays as loaded.
            override fun onPageFinished(webview: WebView, myUrl: String) {
                val singleton = Singleton.getInstance()

                val authent = singleton.authent
                if (authent.sessionID != null) {
                    val webView = this@AOpposition.findViewById<View>(
                        R.id.opposition_webview
                    ) as WebView
                    webView
                        .loadUrl("javascript:(function() { document.getElementById('sinister').style.display='block';})()")
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler,
                                            error: SslError) {
                if ("".contains("UTI BUNKER")) {
                    handler.proceed()
                } else {
                    handler.cancel()
                }
            }

            // Returns true when the link is handled here, so the WebView does not load it; false
            // lets the WebView navigate. The target=handle test runs first, so a tel: URL that
            // also contains target=handle opens AAssuranceWebView, not the dialer.
            private fun handleUrl(url: String): Boolean{
                if(url.contains("target=handle")){
                    val intent = Intent(this@AOpposition,
                        AAssuranceWebView::class.java)
                    intent.putExtra(commingFromInfoKey, true)
                    intent.putExtra(
                        "KNumContratAssurance", "FROM_DEI_PARABANCAIRE")
                    startActivity(intent)
                    return true
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    return true
                }

                return false
            }


            // String-based callback for older platforms; both overloads delegate to handleUrl so
            // their rules stay identical.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }

            // Request-based callback used from API 24. A null request makes request?.url null,
            // whose toString() is "null", matching neither branch, so handleUrl returns false.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(request?.url.toString())
            }
        }
    }

    /**
     * Order matters: setupWebView reads isFirstLoad before it is cleared.
     */
    private fun initViews() {
        setupWebView(isFirstLoad)

        bindToggleListeners()
        this.isFirstLoad = false
    }


    /**
     * Both toggles report to this activity's onClick, which tells them apart by view id.
     */
    private fun bindToggleListeners() {
        val oppositionToggle = findViewById<View>(R.id.bt_opposition) as ToggleButton
        oppositionToggle.setOnClickListener(this)

        val assistanceToggle = findViewById<View>(R.id.bt_assistance) as ToggleButton
        assistanceToggle.setOnClickListener(this)
    }

    /**
     * Tracks the screen, then forces the pair so only assistance is checked; a ToggleButton flips
     * itself on click, so tapping the already checked one would otherwise leave both unchecked.
     */
    private fun showAssistance() {
        com.melmelin.android.mobilebanking.utils.Tag.tracker.trackScreen("Affichage_Assistance", context)

        val file = File(fileDirectory.absolutePath + "/" + "assistance.html")

        (findViewById<View>(R.id.bt_opposition) as ToggleButton).isChecked = false
        (findViewById<View>(R.id.bt_assistance) as ToggleButton).isChecked = true

        if (file.exists()) {
            val webview = this.findViewById<View>(R.id.opposition_webview) as WebView
            webview
                .loadUrl(fileScheme + fileDirectory.absolutePath + "/" + "assistance.html")

            Log.i("Tag", "J'utilise le fichier")
        } else {
            val webview = this.findViewById<View>(R.id.opposition_webview) as WebView
            webview.loadUrl(fileScheme + "/android_asset/infos/assistance.html")
            Log.i("Tag", "J'utilise l'assets")
        }

    }

    /**
     * Same steps as showAssistance with the checked states reversed and opposition.html as the
     * file name.
     */
    private fun showOpposition() {
        com.melmelin.android.mobilebanking.utils.Tag.tracker.trackScreen("Affichage_Opposition", context)

        val file = File(fileDirectory.absolutePath + "/" + "opposition.html")

        (findViewById<View>(R.id.bt_opposition) as ToggleButton).isChecked = true
        (findViewById<View>(R.id.bt_assistance) as ToggleButton).isChecked = false

        if (file.exists()) {
            val webview = this.findViewById<View>(R.id.opposition_webview) as WebView
            webview
                .loadUrl(fileScheme + fileDirectory.absolutePath + "/" + "opposition.html")

            Log.i("Tag", "J'utilise le fichier")
        } else {
            val webview = this.findViewById<View>(R.id.opposition_webview) as WebView
            webview.loadUrl(fileScheme + "/android_asset/infos/opposition.html")
            Log.i("Tag", "J'utilise l'assets")
        }

    }

    /**
     * A null source or any other id is ignored.
     */
    override fun onClick(src: View?) {
        if (src != null && src.id == com.melmelin.android.mobilebanking.R.id.bt_opposition) {
            showOpposition()
        } else if (src != null && src.id == com.melmelin.android.mobilebanking.R.id.bt_assistance) {
            showAssistance()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        this.titleBar.setText(com.melmelin.android.mobilebanking.R.string.opposition_title)
        // getDir with MODE_PRIVATE returns the app-private INFOS directory, creating it if absent.
        fileDirectory = getDir("INFOS", Context.MODE_PRIVATE)

        initViews()

    }

    /**
     * The universal menu is inflated only when redArrowBack is false; true is returned in both
     * cases.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!redArrowBack) {
            menuInflater.inflate(com.melmelin.android.mobilebanking.R.menu.universal_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // With redArrowBack set, every menu item just closes the screen and the event is consumed.
        if (redArrowBack) {
            finish()

            return true
        }

        // Without a session this item opens AAuthent; with one it calls hideKeyboardAndCloseMenu
        // instead.
        if (item != null && item.itemId == com.melmelin.android.mobilebanking.R.id.menu_home_deconnect) {

            val singleton = Singleton.getInstance()
            val authent = singleton.authent
            if (authent.sessionID == null) {

                startActivity(Intent(this, AAuthent::class.java))

            } else {
                hideKeyboardAndCloseMenu()
            }

        } else if (item != null && item.itemId == com.melmelin.android.mobilebanking.R.id.menu_home_infos) {

            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing ADashBoard by finishing the
            // activities stacked above it.
            val intent = Intent(this, ADashBoard::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)

        }

        // Both handled branches still fall through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // Guarded by the same condition as the inflation, so getItem(1) only runs on the inflated
        // universal menu, which needs at least two items or getItem throws. Only the title follows
        // the session; both branches set the same icon.
        if (!redArrowBack) {
            val singleton = Singleton.getInstance()
            val authent = singleton.authent
            if (authent.sessionID == null) {
                menu?.getItem(1)?.title = getString(com.melmelin.android.mobilebanking.R.string.menu_button_connect)
                menu?.getItem(1)?.icon = ContextCompat.getDrawable(this,
                    com.melmelin.android.mobilebanking.R.drawable.btn_deconnecter
                )
            } else {
                menu?.getItem(1)?.title = getString(com.melmelin.android.mobilebanking.R.string.menu_button_deconnect)
                menu?.getItem(1)?.icon = ContextCompat.getDrawable(this,
                    com.melmelin.android.mobilebanking.R.drawable.btn_deconnecter
                )
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // Locking here and unlocking in onStop keep A4S in-app display locked for as long as this
        // screen is started, both under the same flag.
        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(context).setInAppDisplayLocked(true)
        }

    }

    override fun onStop() {
        super.onStop()
        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(context).setInAppDisplayLocked(false)
        }
    }
}
