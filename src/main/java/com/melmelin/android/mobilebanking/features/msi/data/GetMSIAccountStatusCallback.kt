/*
 * Receives the outcome of an MSI account status request; onError may carry the failed status.
 */
package com.melmelin.android.mobilebanking.features.msi.data

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus

interface GetMSIAccountStatusCallback {

    fun onSuccess(msiAccount: MSIAccountStatus)

    fun onError(msiAccount: MSIAccountStatus? = null)
}
