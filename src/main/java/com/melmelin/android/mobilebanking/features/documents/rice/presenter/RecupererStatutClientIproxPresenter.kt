/*
 * Declares the three outcomes of the StatutClientIprox request: success and failure each carry the
 * returned StatutClientIprox, and cancel carries nothing.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox

interface RecupererStatutClientIproxPresenter {
    fun onStatutClientIproxSuccess(statutClientIproxCallback: StatutClientIprox)
    fun onStatutClientIproxFailure(statutClientIproxCallback: StatutClientIprox)
    fun onStatutClientIproxCancel()
}
