/*
 * Asks SecurpassMarketingManagement to re-check whether the Securpass marketing content should be
 * shown.
 */
package com.melmelin.android.mobilebanking.presenter

import android.app.Application
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement

class PwdChangePresenter {

    fun refreshMarketing(application: Application) {
        SecurpassMarketingManagement.checkIfSecurpassShouldBeDisplayed(application)
    }

}
