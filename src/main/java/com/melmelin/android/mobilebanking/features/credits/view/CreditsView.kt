/*
 * Callbacks the credits presenter uses to drive the screen: show the list or the empty state,
 * redirect, close, show the offline page, or open one credit.
 */
package com.melmelin.android.mobilebanking.features.credits.view

import com.melmelin.android.mobilebanking.features.credits.data.model.Credits
import com.melmelin.android.mobilebanking.view.WSView

interface CreditsView : WSView {
    fun showCredits(credits: ArrayList<Credits>)
    fun showRedirectError()
    fun closeScreen()
    fun navigateToCredits()
    fun showNoCredits()
    fun openCreditDetail(credits: Credits)
}
