package fr.lantabex.pulsar.securpass.domain.repository

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The operations waiting for a Securpass code on this device, and the code that validates one.
 */
interface SecurPassValidationRepository {
    fun getTransactions(): Observable<List<SecurPassTransaction>>
    fun validateCode(transactionId: String, code: String): Completable
}
