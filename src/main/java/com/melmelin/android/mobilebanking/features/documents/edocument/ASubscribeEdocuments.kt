/*
 * Activity that sends an e-document subscription request as soon as it opens, then shows the
 * outcome on one result page. onCreate reads the user mail and person list from the intent extras,
 * builds the presenter and submits the list at once. The activity implements the
 * SubscribeEdocumentsView callbacks. The success callback shows the mail, and the error callback
 * swaps in an alert icon and failure texts; both then reveal the page. The finish button goes back
 * to ADocuments.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.documents.ADocuments
import com.melmelin.android.mobilebanking.features.documents.edocument.presenter.SubscribePresenter
import com.melmelin.android.mobilebanking.features.documents.edocument.view.SubscribeEdocumentsView
import com.melmelin.android.mobilebanking.utils.CustomTextView

class ASubscribeEdocuments : AbstractSimpleActivity(), View.OnClickListener, SubscribeEdocumentsView {

    /**
     * Set in onCreate before the first request; any call to requestSubscription before that would
     * throw because the field is lateinit.
     */
    private lateinit var subscribePresenter: SubscribePresenter
    /**
     * Kept so that showDefaultError can resend exactly the list that was first submitted.
     */
    private lateinit var subscribersList: ArrayList<PersonneContexteEdocument>
    /**
     * Filled from the "KUserMail" extra, or an empty string when that extra is missing.
     */
    private  lateinit var email : String


    override fun getLayoutResId(): Int {
        return com.melmelin.android.mobilebanking.R.layout.activity_subscribe_edocuments
    }

    override fun showSubscribeSuccess() {
        this.findViewById<CustomTextView>(R.id.subscribeInfoMail).text = email
        // The success and error callbacks share this page and differ only in what they write into
        // it first.
        this.findViewById<LinearLayout>(R.id.subscribePage).visibility = View.VISIBLE
    }

    // Sends the subscription request again with the same subscribers
    override fun showDefaultError() {
        requestSubscription(subscribersList)
    }

    override fun showError(error: String?) {
        this.findViewById<ImageView>(R.id.subscribeIconResult).setImageResource(com.melmelin.android.mobilebanking.R.drawable.ic_icon_alerte)
        this.findViewById<CustomTextView>(R.id.activationResultTitle).setText(com.melmelin.android.mobilebanking.R.string.edoc_subscribe_message_KO_title)
        this.findViewById<CustomTextView>(R.id.activationResultSubTitle).setText(com.melmelin.android.mobilebanking.R.string.edoc_subscribe_message_KO_subtitle)
        this.findViewById<LinearLayout>(R.id.subscribePage).visibility = View.VISIBLE
    }

    private fun requestSubscription(subscribersList: ArrayList<PersonneContexteEdocument>) {
        // Network availability is checked again on every call, so a retry picks up a connection
        // that has come back.
        subscribePresenter.submitUpdate(authent, subscribersList, HttpSoap.isNetworkAvailable(this))
    }

    override fun onClick(v: View) {
        if (v.id == com.melmelin.android.mobilebanking.R.id.buttonFinish) {
            val intent = Intent(this, ADocuments::class.java)
            // With CLEAR_TOP, an ADocuments already in the task is reused and the activities above
            // it are removed; finish() also drops this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val bundle = intent.extras
        email = bundle?.getString("KUserMail") ?: ""
        // The safe cast turns a missing extra or one of the wrong type into an empty list, and
        // that empty list is still submitted.
        subscribersList = (bundle?.getSerializable("KPersonList") as? ArrayList<PersonneContexteEdocument>) ?: arrayListOf()
        // The presenter must exist before the request on the next line.
        subscribePresenter = SubscribePresenter(this, "")
        requestSubscription(subscribersList)
    }

}
