/*
 * Sends a subscription update for the given people through
 * ThreadMajInformationNumerisationMultiple with its last flag true, where ManageEdocPresenter
 * passes false. On success it hides the loader and shows the success screen. The list is passed
 * straight in, and no state is kept between calls.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.presenter

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.proxy.facade.edocumentsDialogues.ThreadMajInformationNumerisationMultiple
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.documents.edocument.view.SubscribeEdocumentsView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter

class SubscribePresenter(private val view: SubscribeEdocumentsView, override var pageTitle: String) :
    AbstractPresenter(view, true, pageTitle) {

    override fun getView(): SubscribeEdocumentsView = view

    /**
     * The list is used as given, with no filtering here.
     */
    fun submitUpdate(authent: Authent, listPersonnes: ArrayList<PersonneContexteEdocument>, chargerFichierForcer: Boolean) {
        val call =
            ThreadMajInformationNumerisationMultiple(
                WSHandler(callback, "KMajInformationNumerisationMultiple"),
                authent, listPersonnes, true
            )
        // chargerFichierForcer is handed to startWSCall as callWebService.
        startWSCall(
            call,
            callWebService = chargerFichierForcer
        )
    }

    private val callback = object : AbstractWSCallback() {

        // Only the success path is handled here. Any other outcome is left to AbstractWSCallback.
        override fun onSuccess(result: RetourObject) {
            view.hideLoader2()
            view.showSubscribeSuccess()
        }
    }
}
