/*
 * Callback that, each time the app returns to foreground, sends a LIST_TRANSACTION request with
 * the application through a newly created CloudCardService; going to background does nothing.
 */
package com.melmelin.android.mobilebanking.cloudcard.lifecycle

import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.service.CloudCardService
import com.melmelin.android.mobilebanking.service.RequestType

class SecurpassBanqueLifeCycleCallback(private val application: MobileApplication) : BanqueLifeCycleCallback {

    override fun onForeground() {
        CloudCardService().handleRequest(application, RequestType.LIST_TRANSACTION)
    }

    override fun onBackground() {
    }

}
