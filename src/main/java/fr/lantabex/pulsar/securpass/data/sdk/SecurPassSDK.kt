/*
 * Each Single method emits one result from the SDK, and each Completable method only signals
 * success or failure.
 */
package fr.lantabex.pulsar.securpass.data.sdk

import android.os.Bundle
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationFactorType
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassKeyring
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The Securpass operations of the CloudCard SDK, as Rx sources; SecurPassPulsarSDK runs them.
 */
interface SecurPassSDK {
    fun retrieveKeyrings(serverURL: String): Single<List<SecurPassKeyring>>

    /**
     * keyringId and remoteServerUrl are the id and serverUrl of one SecurPassKeyring that
     * retrieveKeyrings emits.
     */
    fun retrievePendingTransactionsByKeyringId(keyringId: String, remoteServerUrl: String): Single<List<SecurPassTransaction>>

    fun validateActivationCode(activationCode: String, activationLink: String): Single<SecurPassTransaction>

    /**
     * transactionId is the id of a SecurPassTransaction, such as the one that
     * validateActivationCode emits.
     */
    fun validatePin(code: String, transactionId: String): Completable

    fun registerAuthenticatorFactor(
        transactionId: String,
        authenticationData: String,
        authenticatorFactorType: SecurPassAuthenticationFactorType,
        extraOptions: Bundle
    ): Completable

    fun activate(transactionId: String): Completable

    fun validateOtp(otp: String, transactionId: String, activationCode: String, activationLink: String): Completable

    /** Forgets the transaction [transactionId] that the user gave up. */
    fun cancelTransaction(transactionId: String): Completable
}
