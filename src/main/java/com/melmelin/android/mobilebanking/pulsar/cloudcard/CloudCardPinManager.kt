/*
 * Turns a transaction id into an Intent for a PIN screen: CloudCardTransactionRx loads the
 * Transaction, then buildPinIntent stores its id through PrefsManager and picks the screen.
 * Nothing runs until the returned Single is subscribed, and a failed lookup reaches the subscriber
 * as an error with nothing stored.
 */
package com.melmelin.android.mobilebanking.pulsar.cloudcard

import android.content.Context
import android.content.Intent
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardPin
import com.melmelin.android.mobilebanking.activities.cloudcard.pin.PinValidationActivity
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudCardTransactionRx
import com.melmelin.android.mobilebanking.utils.PrefsManager
import io.reactivex.Single
import morpho.ccmid.sdk.data.Transaction

class CloudCardPinManager(private val context: Context) {

    fun fetchPinIntent(
        transactionId: String,
        cloudCardId: String? = null,
        fromLogin: Boolean = false
    ): Single<Intent> {
        return CloudCardTransactionRx(context)
            .getTransaction(context, transactionId)
            .map { transaction ->
                buildPinIntent(transaction, cloudCardId, fromLogin)
            }
    }

    private fun buildPinIntent(transaction: Transaction, cloudCardId: String?, fromLogin: Boolean): Intent {
        // Stored before the branch, so it happens whichever screen is chosen.
        PrefsManager.getInstance(context).addCloudcardIdInband(transaction.id)

        // With fromLogin true, the validation screen receives cloudCardId. Otherwise cloudCardId
        // is unused and the in-band authentication PIN screen opens.
        return if (fromLogin) {
            PinValidationActivity.createIntent(context, transaction, cloudCardId)
        } else {
            ACloudCardPin.createPinIntent(
                context,
                transaction,
                ACloudCardPin.PinTypeActivity.AUTHENT,
                UsageTypeTag.INBAND,
                SecurpassFromCustomTag.USAGE
            )
        }
    }
}
