/*
 * Relays each StatutClientIprox outcome to the RiceView without changing it. Success calls
 * onStatutLoaded and failure calls onStatutReceived, each with the received object passed through
 * as is. Cancel calls hideLoader2.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox
import com.melmelin.android.mobilebanking.features.documents.rice.view.RiceView

class RecupererStatutClientIproxPresenterImpl(private val riceView: RiceView) : RecupererStatutClientIproxPresenter {

    override fun onStatutClientIproxSuccess(statutClientIproxCallback: StatutClientIprox) {
        riceView.onStatutLoaded(statutClientIproxCallback)
    }

    override fun onStatutClientIproxFailure(statutClientIproxCallback: StatutClientIprox) {
        riceView.onStatutReceived(statutClientIproxCallback)
    }

    /**
     * Maps to the view's hideLoader2, the same callback the web view presenter uses.
     */
    override fun onStatutClientIproxCancel() {
        riceView.hideLoader2()
    }

}
