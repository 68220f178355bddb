/*
 * Contract the credits screen uses to ask for a load, hide the loader, and split a flat credit
 * list into per-type sections.
 */
package com.melmelin.android.mobilebanking.features.credits.presenter

import com.melmelin.android.mobilebanking.features.credits.data.model.Credits

interface CreditsPresenter {
    fun loadCredits(sessionId: ArrayList<String>?, networkAvailable: Boolean)
    fun hideLoading()
    fun filterCreditsByType(creditType: String, listCredit: ArrayList<Credits>): List<Credits>
}
