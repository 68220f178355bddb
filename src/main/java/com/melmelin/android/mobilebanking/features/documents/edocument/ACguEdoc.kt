/*
 * Shows the e-document CGU in a web view and lets the user accept or refuse them. onCreate reads
 * the user mail and person list from the intent, then requestCgu asks CguEdocPresenter for
 * parameters keyed by the session's codeCaisse. showCguDocument, a CguEdocView callback, loads the
 * page, and a script reports its body child count through JSInterface. An empty page leads to the
 * error page; a filled one leads to edocCguPresenter.showCgu. Accepting opens ASubscribeEdocuments
 * with the same mail and list, while refusing or choosing any menu item ends with result 101.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.log.Logger
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.documents.edocument.presenter.CguEdocPresenter
import com.melmelin.android.mobilebanking.features.documents.edocument.view.CguEdocView
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.MyScrollWebView
import com.melmelin.android.mobilebanking.utils.Singleton

class ACguEdoc : AbstractSimpleActivity(), CguEdocView {

    /**
     * Re-runs the whole request, including a fresh network check, rather than reloading the last
     * URL.
     */
    override fun showDefaultError() {
        requestCgu()
    }

    private lateinit var edocCguPresenter :CguEdocPresenter
    private lateinit var userMail :String
    private lateinit var subscribersList :ArrayList<PersonneContexteEdocument>
    private lateinit var urlCGU :String

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.titlebar).setText(R.string.edoc_cgu_title)

        val extras = this.intent.extras
        // Missing extras become an empty mail and an empty list, so the accept path always has
        // values to forward.
        userMail = extras?.getString("KUserMail").orEmpty()
        subscribersList = (extras?.getSerializable("KPersonList") as ArrayList<PersonneContexteEdocument>?) ?: ArrayList()

        edocCguPresenter = CguEdocPresenter(this, getString(R.string.edoc_cgu_title))

        requestCgu()

        findViewById<CustomTextView>(R.id.cguEdocRefuseButton).setOnClickListener {

            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.edoc_cgu_title))
            builder.setMessage(getString(R.string.edoc_cgu_alert_refuse_cgu))
            // Result 101 is the same code the menu handler returns, so the caller gets one outcome
            // for both.
            builder.setPositiveButton(getString(R.string.edoc_cgu_refuse)) { _, _ ->
                setResult(101)
                finish()
            }

            builder.setNegativeButton(R.string.edoc_cgu_cancel) { dialog, _ ->
                dialog.cancel()
            }

            val b = builder.create()
            // The buttons exist only once the dialog is shown, so their colour is set in the show
            // listener.
            b.setOnShowListener {
                b.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                b.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }

            // A failure to show the dialog is only logged, and the screen stays as it was.
            try {
                b.show()
            } catch (exception: Exception) {
                Logger.logWarning("RefuseCguEdocError", exception.message)
            }
        }

        findViewById<CustomTextView>(R.id.cguEdocAcceptButton).setOnClickListener {

            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.edoc_cgu_title))
            builder.setMessage(getString(R.string.edoc_cgu_alert_accept_cgu))
            builder.setPositiveButton(getString(R.string.edoc_cgu_accept)) { _, _ ->
                val subActivity = Intent(this, ASubscribeEdocuments::class.java)
                subActivity.putExtra("KUserMail", userMail)
                subActivity.putExtra("KPersonList", subscribersList)
                // These flags start ASubscribeEdocuments in a cleared task, so earlier screens of
                // the app are not left underneath it.
                subActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                this.startActivity(subActivity)
                finish()
            }

            builder.setNegativeButton(getString(R.string.edoc_cgu_cancel)) { dialog, _ ->
                dialog.cancel()
            }

            val b = builder.create()
            b.setOnShowListener {
                b.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                b.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }

            try {
                b.show()
            } catch (exception: Exception) {
                Logger.logWarning("AcceptCguEdocError", exception.message)
            }
        }
    }


    private fun requestCgu() {
        val singleton = Singleton.getInstance()
        val authent = singleton.authent
        // The key is "EDOC_" followed by the session's codeCaisse; the second argument tells the
        // presenter whether the network is available.
        edocCguPresenter.loadParams("EDOC_" + authent.codeCaisse, HttpSoap.isNetworkAvailable(this))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edocuments_cgu
    }

    /**
     * Any item ends the screen with the same result 101 as refusing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        setResult(101)
        finish()
        return true
    }

    override fun showCguDocument(url: String) {
        // The URL of the CGU document currently shown is kept.
        urlCGU = url
        val scrollView = findViewById<MyScrollWebView>(R.id.cguEdocScrollView)

        // Cache and history are cleared on every load, so each attempt fetches again.
        scrollView.clearCache(true)
        scrollView.clearHistory()

        scrollView.settings.domStorageEnabled = true
        scrollView.settings.javaScriptEnabled = true
        // The name registered here must match the object that the script injected in
        // onPageFinished calls.
        scrollView.addJavascriptInterface(JSInterface(), "JSInterface")

        scrollView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Counts the nodes directly under body and passes the number to
                // JSInterface.childCount; a page that loaded with an empty body reports 0.
                view?.loadUrl("javascript: var count = document.body.childNodes; JSInterface.childCount(count.length);")

            }
        }

        scrollView.post {
            run {
                scrollView.loadUrl(url)
            }
        }
    }

    inner class JSInterface {

        @JavascriptInterface
        fun childCount(count : Int) {
            // JavaScript interface methods run off the main thread, so the view work is moved onto
            // it.
            this@ACguEdoc.runOnUiThread {
                // an empty page shows the error page, whose retry requests the CGU again
                if (count <= 0) {
                    hideLoader2()
                    showErrorPage(getString(R.string.edoc_cgu_title), null, false)
                } else {
                    edocCguPresenter.showCgu()
                }
            }
        }
    }
}
