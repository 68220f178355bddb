/*
 * Pairs an SDK with a transaction id as a Single source; StoreRetrievedTransaction uses both to
 * cache a fetched transaction.
 */
package fr.lantabex.pulsar.securpass.data.sdk

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class RetrieveExistingTransactionOnSubscribe<T>(
    val sdk: SecurPassPulsarSDK,
    val transactionId: String
) : SingleOnSubscribe<T> {

    override fun subscribe(emitter: SingleEmitter<T>) {
        // Emits nothing.
    }

}
