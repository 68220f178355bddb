/*
 * Lazily creates a CcmidTerminalService for the given context. On bind, it starts a new
 * CloudCardService, which clears the SDK session and then lists transactions, and finally
 * re-enqueues push registration.
 */
package com.melmelin.android.mobilebanking.service

import android.content.Context

import com.melmelin.android.mobilebanking.application.MobileApplication

import morpho.ccmid.android.sdk.service.CcmidTerminalService

class CloudCardServiceConnection(private val mContext: Context) {

    // CloudCard service
    val terminalService: CcmidTerminalService by lazy {
        // Created on the first access of terminalService only.
        CcmidTerminalService.getInstance(mContext)
    }
    fun bind(application: MobileApplication){
        // Each bind creates a fresh service, so loading state is not shared between binds.
        val cloudCardService = CloudCardService()
        cloudCardService.start(application)
        cloudCardService.handleRequest(application,RequestType.LIST_TRANSACTION)
        // Re-fire the push registration
        RegistrationPushWorker.enqueue()
    }

}
