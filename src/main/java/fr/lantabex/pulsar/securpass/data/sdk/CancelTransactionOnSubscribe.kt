/*
 * Pairs an SDK with one of its transactions as a Single source; RemoveCancelledTransaction reads
 * both fields to drop that transaction.
 */
package fr.lantabex.pulsar.securpass.data.sdk

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import morpho.ccmid.sdk.data.Transaction

internal class CancelTransactionOnSubscribe<T>(
    val sdk: SecurPassPulsarSDK,
    val transaction: Transaction
) : SingleOnSubscribe<T> {

    override fun subscribe(emitter: SingleEmitter<T>) {
        // Emits nothing.
    }

}
