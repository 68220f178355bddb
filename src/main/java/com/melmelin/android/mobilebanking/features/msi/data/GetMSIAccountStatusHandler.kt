/*
 * Turns a Handler message into callback calls, reading the MSIAccountStatus stored under
 * KGetMSIAccountStatus.
 */
package com.melmelin.android.mobilebanking.features.msi.data

import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus

class GetMSIAccountStatusHandler(private val callback: GetMSIAccountStatusCallback) : Handler() {

    override fun handleMessage(msg: Message) {
        val msiAccount = msg.data.getSerializable("KGetMSIAccountStatus") as MSIAccountStatus?
        if (msiAccount != null) {
            when {
                // Codes compare ignoring case: 0000 succeeds, 9999 reports an error without the
                // status, and any other code passes the status on so its code can be read.
                msiAccount.codeRetour.equals("0000", ignoreCase = true) -> callback.onSuccess(msiAccount)
                msiAccount.codeRetour.equals("9999", ignoreCase = true) -> callback.onError()
                else -> callback.onError(msiAccount)
            }
        } else {
            callback.onError()
        }
    }
}
