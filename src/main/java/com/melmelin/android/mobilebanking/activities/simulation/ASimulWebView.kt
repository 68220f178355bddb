/*
 * Shows, under a title bar, a WebView loading the address passed in the "url" intent extra, with
 * JavaScript turned on. Views are fetched through a lazily created id-to-view cache. The shared
 * options menu reads the session from Singleton. Without a session ID, the connect entry opens the
 * login screen; with one, it only hides the keyboard and closes the menu. The info entry returns
 * to the dashboard. Back finishes the activity, and because onCreate sets redArrowBack, every
 * other menu item finishes it too.
 */
package com.melmelin.android.mobilebanking.activities.simulation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.utils.Singleton

/**
 * Generic WebView Simulation Activity
 */

class ASimulWebView : AbstractSimpleActivity() {

    /**
     * Created on the first getCachedView call; null results are stored but re-queried, since a
     * null entry looks like a miss.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_asimul_web_view
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this
        // With redArrowBack true, onPrepareOptionsMenu skips its title update and unmatched menu
        // items finish the activity.
        redArrowBack = true

        val titleBar = findViewById<TextView>(R.id.titlebar)
        titleBar.setText(getString(R.string.simul_acc_title))

        val i = intent

        (getCachedView(com.caisse.epargne.R.id.webView) as WebView).loadUrl(i.getStringExtra("url"))

        // Same id as the load call above, so this lookup is served from the cache.
        val webView = getCachedView(com.caisse.epargne.R.id.webView) as WebView
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.universal_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_home_deconnect) {
            val s = Singleton.getInstance()
            val authent = s.authent

            // No session: go to login. With a session, nothing logs out here; the keyboard and
            // menu are just closed.
            if (authent.sessionID == null) {
                val i = Intent(this, AAuthent::class.java)
                startActivity(i)
            } else {
                hideKeyboardAndCloseMenu()
            }
        } else if (item.itemId == R.id.menu_home_infos) {
            val i = Intent(this, ADashBoard::class.java)
            // CLEAR_TOP brings an existing dashboard to the front and removes the activities above
            // it.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)

        } else if (redArrowBack) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Skipped whenever redArrowBack is true, which onCreate always sets. Otherwise it retitles
        // the item at index 1, and both branches set the same icon.
        if (!redArrowBack) {
            val s = Singleton.getInstance()
            val authent = s.authent

            if (authent.sessionID == null) {
                menu.getItem(1).title = getString(R.string.menu_button_connect)
                menu.getItem(1).icon = ContextCompat.getDrawable(this, R.drawable.btn_deconnecter)
            } else {
                menu.getItem(1).title = getString(R.string.menu_button_deconnect)
                menu.getItem(1).icon = ContextCompat.getDrawable(this, R.drawable.btn_deconnecter)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns the view for id, looking it up once and remembering it. Ids not found return null
     * and are looked up again on each call.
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
}
