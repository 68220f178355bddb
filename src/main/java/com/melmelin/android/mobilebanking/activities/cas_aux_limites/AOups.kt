/*
 * Shows an error page whose title, and optionally the network-error texts, come from the launching
 * intent's extras, and offers a retry button. onCreate reads the extras, stores the
 * post-authentication value, then wires the button. A retry does nothing while HttpSoap reports no
 * network. Otherwise it either sends the user to the authentication screen or returns result 10 to
 * the caller, and in both cases this page closes.
 */
package com.melmelin.android.mobilebanking.activities.cas_aux_limites

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.utils.ButtonFont
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.Singleton

class AOups : AbstractSimpleActivity() {

    /**
     * Read from the POST_AUTHENT_KEY extra; it stays null when the activity is started without
     * extras.
     */
    private var postAuthent: String? = null

    override fun getLayoutResId(): Int {
        return  R.layout.activity_oups
    }

    private fun showNetworkError() {
        val errorTitle = findViewById<CustomTextView>(com.caisse.epargne.R.id.errorTitle) as CustomTextView
        errorTitle.text = getString(R.string.error_network_title)
        val errorSubTitle = findViewById<CustomTextView>(com.caisse.epargne.R.id.errorSubtitle) as CustomTextView
        errorSubTitle.text = getString(R.string.error_network_sub_title)
        val errorImage = findViewById<ImageView>(com.caisse.epargne.R.id.errorImage) as ImageView
        errorImage.setBackgroundResource(R.drawable.ic_erreur_reseau)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val titleBar = findViewById<TextView>(R.id.titlebar) as TextView
        val bundle = intent.extras
        if (bundle != null) {
            titleBar.text = bundle.getString("ERROR_TITLE_PAGE_KEY")
            postAuthent = bundle.getString("POST_AUTHENT_KEY")
        }

        // The network-error texts and image replace the layout's defaults only when
        // IS_NETWORK_ERROR is true; a missing key reads as false.
        if (bundle != null && bundle.getBoolean("IS_NETWORK_ERROR")) {
            showNetworkError()
        }

        val mButtonRetry = findViewById<ButtonFont>(com.caisse.epargne.R.id.errorRetryButton)
        mButtonRetry.setOnClickListener(View.OnClickListener {
            // Returning here leaves the page open, so the user can tap again once the connection
            // is back.
            if (!HttpSoap.isNetworkAvailable(this@AOups)) {
                return@OnClickListener
            }
            // la page d'erreur s'est peut-être affichée suite à une déconnexion de l'utilisateur
            // on le renvoie donc vers la page d'authent
            if (!postAuthent.isNullOrEmpty()
                    && Singleton.getInstance().getAuthent().getSessionID() == null) {
                // Taken only when a post-authentication value exists and the session has no ID.
                // FLAG_ACTIVITY_CLEAR_TOP means that if an authentication activity is already in
                // the task, the activities above it are cleared instead of a second copy being
                // stacked.
                val intent = Intent(this@AOups, AAuthent::class.java)
                intent.putExtra(postAuthent, postAuthent)
                intent.putExtra("IWANT_RED_ARROW_BACK", true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP


                startActivity(intent)
                finish()
            } else {
                // Otherwise the caller is given result code 10 before this page closes.
                setResult(10)
                finish()
            }
        })

    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        if (item.itemId != R.drawable.icon_back_rouge && redArrowBack) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object

}
