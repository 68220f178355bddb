package com.melmelin.android.mobilebanking.features.documents.rice.view

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt

/**
 * Screen contract for the account list. NamesSection reads isClientLoggedIn on each row tap to
 * choose between onCompteSelected and showLoginDialog.
 */
interface RiceView {

    val isClientLoggedIn : Boolean

    fun showProgress()

    fun updateTitle()

    fun showNoAccounts()

    fun showLoginDialog()

    fun hideStatutClient(statut : StatutClientIprox)

    fun showOfflineMessage()

    fun showError()

    fun showStatutClient(statut : StatutClientIprox)

    fun onCompteSelected(compte : ComptesInterneSynt)

    fun showComptes(comptes : ArrayList<ComptesInterneSynt>)

    fun openIbanWebView(webViewIbanClient: WebViewIbanClient)

    fun closeIbanWebView(webViewIbanClient: WebViewIbanClient)

    fun showEmptyState()

    fun hideEmptyState()

    fun refreshList()
}
