/*
 * Declares the callbacks that the account-list screen implements. They cover loading and title
 * hooks, list and status results, web-view outcomes, hiding the screen and a network check. Rows
 * call only isHttpAvailable, onRiceSelected and onAuthentRedirect; the other calls come from
 * whatever loads the data.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.view

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt

/**
 * Screen contract for the account list. NamesSection reads isHttpAvailable on each row tap to
 * choose between onRiceSelected and onAuthentRedirect.
 */
interface RiceView {

    fun isHttpAvailable(): Boolean

    fun showProgress()

    fun hideLoader2()

    fun trackRiceScreen()

    fun loadRiceList()

    fun setRiceTitle()

    fun setRiceTitleWithBack()

    fun showNoAccounts()

    fun onAuthentRedirect()

    /**
     * The list parameter is an ArrayList, not a read-only List, so callers must pass that concrete
     * type.
     */
    fun onRiceListLoaded(riceList: ArrayList<ComptesInterneSynt>)

    fun onStatutLoaded(statutClientIproxCallback: StatutClientIprox)

    fun onStatutReceived(statutClientIproxCallback: StatutClientIprox)

    fun onRiceSelected(selectedRice: ComptesInterneSynt)

    fun onWebViewOpened(webViewIbanClient: WebViewIbanClient)

    fun onWebViewFailed(webViewIbanClient: WebViewIbanClient)

    fun onRiceViewHidden()
}
