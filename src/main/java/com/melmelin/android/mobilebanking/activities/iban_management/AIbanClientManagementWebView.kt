/*
 * Shows a page whose URL arrives in the launching intent inside a JavaScript-enabled WebView, and
 * closes with a toast when there is no network. Every link the page tries to follow is handed to
 * an external app, and the WebView never loads it itself. The page's script calls the
 * InterfaceIban bridge to pass a file, whose name and data wait in fields until the permission
 * result arrives. If permission is granted, the presenter saves and shares the file. Touches on
 * the page are reported to the keep-alive manager.
 */
package com.melmelin.android.mobilebanking.activities.iban_management

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.activities.iban_management.presenter.PIbanClientManagementWebView
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.DialogUtils
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashMap

class AIbanClientManagementWebView : AbstractSimpleActivity() {

    //region Vars
    private lateinit var webView: WebView
    /**
     * Set by downloadFile before the permission request and read in onPermissionsResult.
     */
    private lateinit var mFileName: String
    /**
     * Content from the page's filedata field, passed unchanged to the presenter.
     */
    private lateinit var mFileData: String
    /**
     * Stays null until the end of onCreate; the touch listener reads it at each touch, so it sees
     * the assigned value.
     */
    private var keepAliveManager: KeepAliveManager? = null
    private lateinit var presenter: PIbanClientManagementWebView
    //endregion
    //region Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setText(R.string.title_iban_management)
        // A missing extra becomes an empty string rather than null, so loadUrl always receives a
        // String.
        val webVueIbanClientUrl = intent.getStringExtra("KWebVueIbanClientUrl").orEmpty()
        if (HttpSoap.isNetworkAvailable(this)) {
            initWebView(webVueIbanClientUrl)
            presenter = PIbanClientManagementWebView(this)
        } else {
            DialogUtils.showNoConnectionToast(this)
            finish()
        }
        keepAliveManager = PulsarInitManager.keepAliveManager
    }

    override fun getLayoutResId(): Int = R.layout.activity_iban_management_webview

    /**
     * The last entry whose requestCode equals the shared 1001 decides the outcome; if no entry
     * matches, grant stays false and nothing is saved. When granted, the presenter gets the
     * temp-folder mask string with the file fields that downloadFile stored.
     */
    override fun onPermissionsResult(lr: List<ReponsePermission>) {

        var grant = false
        for (pr in lr) {
            if (pr.requestCode == requestCode)
                grant = pr.isGranted
        }
        if (grant) {
            val tmpFilesMask = this.getString(R.string.rice_tmp_pdf_folder)
            this.presenter.saveAndShareFile(tmpFilesMask, mFileData,mFileName)
        }

    }
    //endregion
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webVueIbanClientUrl: String){
        CookieManager.getInstance().apply{

            setAcceptCookie(true)

        }

        webView = findViewById<View>(R.id.webView) as WebView


        // Passing true also clears disk-cached files, so each opening fetches the page again.
        webView.clearCache(true)
        val webSettings = webView.settings
        // JavaScript is required for the InterfaceIban bridge; DOM storage and database support
        // let the page keep state in the browser.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        //WebVue Client
        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgress()
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val serverUrl = ""
                if (serverUrl.contains("UTI")) {
                    handler.proceed() // Ignore SSL certificate errors
                } else {
                    handler.cancel()
                    hideProgress()
                }

            }

            // Used by WebView versions before API 24. Both branches start ACTION_VIEW and return
            // true, so only the URL given to loadUrl is ever shown here.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                if (url != null && url.contains("bank.example", true)) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    return true
                }
                if (url != null) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                return true
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // If request is null this yields the text "null", which matches nothing, and no
                // intent is started below.
                val url= request?.url.toString()
                if (url.contains("bank.example", true)) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    return true
                }
                if (request != null) {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                }
                return true
            }

        }

        //Link JS-Java
        webView.addJavascriptInterface(
            MyJavaScriptInterface(context),
            "InterfaceIban"
        )

        //IdleTimers
        webView.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (keepAliveManager != null) {
                    keepAliveManager?.onEvent(KeepAliveEvent.USER_TOUCH)
                }
            }
            // Returning false lets the WebView still handle the touch normally.
            false
        })

        //App spec params
        val params: MutableMap<String, String> = HashMap()
        // These headers go only with the initial loadUrl request, not with later requests from the
        // page.
        params["TERMINAL"] = "TELEPHONE"
        params["TERMINAL_OS"] = "ANDROID"
        params["TERMINAL_OS_VERSION"] = Integer.toString(Build.VERSION.SDK_INT)
        try {

            // If the lookup throws NameNotFoundException, APPLI_VERSION is left out and loading
            // continues.
            val pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            params["APPLI_VERSION"] = pInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
        }

        //Load URL
        webView.loadUrl(webVueIbanClientUrl,params)

    }

    //region Internal Class
    inner class MyJavaScriptInterface (private val mContext: Context) {

        /**
         * Expects JSON with string fields filename and filedata. Malformed JSON or a missing key
         * is ignored, and no permission is requested.
         */
        @JavascriptInterface
        fun downloadFile(myJSONData: String) {
            try {
                val jsonObj = JSONObject(myJSONData)

                // Keeps only the last path segment, for example "docs/rib.pdf" becomes "rib.pdf".
                mFileName = File(jsonObj.getString("filename")).name
                mFileData = jsonObj.getString("filedata")

                requestPermission(mContext, requestCode)

            } catch (e: JSONException) {
            }
        }

        /**
         * Lets the page open a URL in an external app through ACTION_VIEW.
         */
        @JavascriptInterface
        fun openBrowser(url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }
    //endregion
}
