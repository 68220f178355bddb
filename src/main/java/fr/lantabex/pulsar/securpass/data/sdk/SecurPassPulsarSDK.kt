/*
 * Wraps a callback-based terminal service in RxJava Singles and Completables, turning each service
 * callback into an emitter result through createActionCallback. Keyrings and transactions returned
 * by the service are cached by id in two in-memory maps. Later calls such as validatePin,
 * validateOtp, registerAuthenticatorFactor and activate find their transaction only by id, so it
 * must first have been stored by retrievePendingTransactionsByKeyringId or validateActivationCode.
 * A successful factor validation and cancelTransaction both drop the cached entry. Service
 * cancellations and errors reach subscribers as SecurPassOperationCancelled or
 * SecurPassOperationError, tagged with the operation type.
 */
package fr.lantabex.pulsar.securpass.data.sdk

import android.os.Bundle
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationFactorType
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationMode
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassKeyring
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassOperationCancelled
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassOperationError
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassOperationType
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.data.sdk.model.toMorphoAuthenticationMode
import fr.lantabex.pulsar.securpass.data.sdk.model.toMorphoFactorType
import fr.lantabex.pulsar.securpass.data.sdk.model.toSecurPassKeyrings
import fr.lantabex.pulsar.securpass.data.sdk.model.toSecurPassOperationError
import fr.lantabex.pulsar.securpass.data.sdk.model.toSecurPassTransaction
import fr.lantabex.pulsar.securpass.data.sdk.model.toSecurPassTransactions
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData
import morpho.ccmid.android.sdk.service.ICcmidTerminalService
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions
import morpho.ccmid.api.error.exceptions.CcmidException
import morpho.ccmid.sdk.data.RegistrationTransaction
import morpho.ccmid.sdk.data.Transaction
import morpho.ccmid.sdk.model.Keyring
import timber.log.Timber

class SecurPassPulsarSDK(
    initializer: SecurPassMorphoInitializer,
    private val activationCodeGenerator: SecurPassActivationCodeGenerator
) : SecurPassSDK {

    /**
     * Built once, at construction, by the initializer; every operation in this class goes through
     * this one service instance.
     */
    private val terminalService: ICcmidTerminalService = initializer.initialize()

    private val keyrings = hashMapOf<String, Keyring>()
    /**
     * Internal so that the helper classes in this package can read and write it. A transaction
     * whose id is already present replaces the earlier one.
     */
    internal val transactions = hashMapOf<String, Transaction>()

    /**
     * Single.create starts the service call anew on each subscription. The second argument is a
     * fixed placeholder string.
     */
    override fun retrieveKeyrings(serverURL: String): Single<List<SecurPassKeyring>> = Single.create { emitter ->
        terminalService.retrieveKeyrings(
            serverURL, "empty value, not needed by the sdk",
            createActionCallback<List<SecurPassKeyring>, List<Keyring>>(emitter, SecurPassOperationType.RETRIEVE_KEYRINGS) {
                // Entries from earlier calls are kept, not cleared, and a keyring with a repeated
                // id overwrites the older one.
                keyrings.apply {
                    for (keyring in it)
                        put(keyring.id, keyring)
                }
                it.toSecurPassKeyrings()
            }
        )
    }

    override fun retrievePendingTransactionsByKeyringId(
        keyringId: String, remoteServerUrl: String
    ): Single<List<SecurPassTransaction>> = Single.create { emitter ->
        terminalService.retrievePendingTransactions(
            keyringId,
            remoteServerUrl,
            createActionCallback<List<SecurPassTransaction>, List<Transaction>>(
                emitter,
                SecurPassOperationType.RETRIEVE_PENDING_TRANSACTIONS
            ) {
                // The cache is replaced, not merged: with three pending transactions fetched, the
                // map then holds exactly those three, and a transaction stored earlier by
                // validateActivationCode is dropped.
                transactions.clear()
                for (transaction in it)
                    transactions[transaction.id] = transaction

                it.toSecurPassTransactions()
            }
        )
    }

    override fun validateActivationCode(
        activationCode: String,
        activationLink: String
    ): Single<SecurPassTransaction> {
        // Runs as soon as validateActivationCode is called, not on subscription, so an exception
        // from generate is thrown before any Single exists.
        val qrCodeData = activationCodeGenerator.generate(activationCode, activationLink)

        return Single.create { emitter ->
            terminalService.validateActivationCode(
                qrCodeData, createActionCallback<SecurPassTransaction, RegistrationTransaction>(
                    emitter, SecurPassOperationType.VALIDATE_ACTION_CODE
                ) {
                    // Kept, so that the factor registration and the activation find it by id.
                    transactions[it.id] = it
                    it.toSecurPassTransaction()
                }
            )
        }
    }

    /**
     * Validates a PIN in normal mode with empty extras; ignoreElement reduces the Unit result to
     * completion. On success the transaction leaves the cache.
     */
    override fun validatePin(
        code: String,
        transactionId: String
    ): Completable = validateAuthenticationFactor(
        transactionId,
        code,
        SecurPassAuthenticationFactorType.PIN_SRP,
        SecurPassAuthenticationMode.NORMAL,
        Bundle()
    ).ignoreElement()

    /**
     * The transaction is looked up at subscription time and, unlike in
     * validateAuthenticationFactor, an unknown id passes null on to the service. resultExpected
     * keeps its default here, so a null enrolment result becomes an error.
     */
    override fun registerAuthenticatorFactor(
        transactionId: String,
        authenticationData: String,
        authenticatorFactorType: SecurPassAuthenticationFactorType,
        extraOptions: Bundle
    ): Completable = Single.create<Unit> { emitter ->
        terminalService.registerAuthenticatorFactor(
            transactions[transactionId],
            authenticationData.toByteArray(),
            authenticatorFactorType.toMorphoFactorType(),
            extraOptions,
            createActionCallback<Unit, IEnrolmentData>(
                emitter, SecurPassOperationType.REGISTER_AUTHENTICATION_FACTOR
            ) { /* nothing to do */ }
        )
    }.ignoreElement()

    /**
     * Same pattern as registerAuthenticatorFactor: the cached transaction, or null for an unknown
     * id, goes to the service, and a null result is an error.
     */
    override fun activate(transactionId: String): Completable = Single.create<Unit> { emitter ->
        terminalService.activate(
            transactions[transactionId],
            createActionCallback<Unit, IEnrolmentData>(
                emitter, SecurPassOperationType.ACTIVATE_SECUR_PASS
            ) { /* nothing to do */ }

        )
    }.ignoreElement()


    /**
     * Only the local cache entry is removed; the service is not called. An unknown id leaves the
     * map unchanged and still completes.
     */
    override fun cancelTransaction(transactionId: String): Completable = Completable.fromAction { transactions.remove(transactionId) }

    override fun validateOtp(
        otp: String,
        transactionId: String,
        activationCode: String,
        activationLink: String
    ): Completable {
        // The activation data object is generated eagerly, as in validateActivationCode, and
        // reaches the service through the extras bundle.
        val activationDataObject =
            activationCodeGenerator.generate(activationCode, activationLink)

        val extraOptions = bundleOf(PARAM_ACTIVATION_DATA_OBJECT to activationDataObject)

        return validateAuthenticationFactor(
            transactionId,
            otp,
            SecurPassAuthenticationFactorType.OTP,
            SecurPassAuthenticationMode.VALIDATE_OTP,
            extraOptions
        ).ignoreElement()
    }

    /**
     * Shared by validatePin and validateOtp. A missing transaction fails the Single without
     * calling the service. On success the callback removes the transaction from the cache before
     * the Unit result is emitted.
     */
    private fun validateAuthenticationFactor(
        transactionId: String,
        authenticationData: String,
        type: SecurPassAuthenticationFactorType,
        mode: SecurPassAuthenticationMode,
        extraOptions: Bundle
    ) = Single.create<Unit> { emitter ->
        Timber.d("SECURPP - SDK validate auth factor $transactionId")
        // The lookup happens on subscription, so a transaction cached or removed between the call
        // and the subscription changes the outcome.
        transactions[transactionId]?.let { transaction ->
            terminalService.validateAuthenticationFactor(
                transaction,
                authenticationData.toByteArray(),
                type.toMorphoFactorType(),
                mode.toMorphoAuthenticationMode(),
                null,
                extraOptions,
                createActionCallback<Unit, Void?>(
                    emitter, SecurPassOperationType.VALIDATE_AUTHENTICATION_FACTOR, resultExpected = false
                ) { transactions.remove(transaction.id) }
            )
        } ?: run {
            // Fails with a fixed message so that the subscriber sees the same error type as for a
            // failed service call.
            emitter.onError(
                SecurPassOperationError(
                    SecurPassOperationType.VALIDATE_AUTHENTICATION_FACTOR,
                    "Confirm operation error. Transaction does not exists"
                )
            )
        }
    }

    /**
     * Adapts the service's callback interface to a Single emitter. U is the raw service result
     * type; T must be non-null because a Single cannot emit null. function maps the service result
     * and may also update the caches.
     */
    private fun <T : Any, U> createActionCallback(
        emitter: SingleEmitter<T>,
        type: SecurPassOperationType,
        resultExpected: Boolean = true,
        function: (U) -> T
    ) = object : CCMIDUIActions<U> {
        // A getter, so the message is rebuilt from type on each access.
        private val errorMessage get() = "CcmidTerminalService - $type error"

        override fun onCancelled() {
            Timber.d("CcmidTerminalService - $type cancelled")
            // Cancellation is delivered as an error, so Completable subscribers see it in onError.
            emitter.onError(SecurPassOperationCancelled(type))
        }

        override fun onError(ccmidException: CcmidException?) {
            Timber.d(errorMessage)
            // A null exception still fails the Single, with a generic message naming the operation
            // type.
            emitter.onError(
                ccmidException?.toSecurPassOperationError(type)
                    ?: SecurPassOperationError(type, "CcmidTerminalService - $type - Unknow error")
            )
        }

        override fun onPreExecute() {
            Timber.d("CcmidTerminalService - $type pre-executed")
        }

        // Trace for validateAuthenticationFactor: resultExpected is false and success is null, so
        // function(null) runs, removes the transaction and returns Unit, which is emitted.
        override fun onSuccess(success: U?) {
            Timber.d("CcmidTerminalService - $type succeed")
            // A null result is reported as an error and function is not called, except for the
            // validation, whose SDK result is a Void.
            if (!resultExpected) {
                @Suppress("UNCHECKED_CAST")
                emitter.onSuccess(function(success as U))
                return
            }
            // An exception thrown by function propagates to the service's caller of onSuccess; it
            // is not routed to the emitter.
            success?.let {
                @Suppress("UNCHECKED_CAST")
                emitter.onSuccess(function(success as U))
            } ?: emitter.onError(SecurPassOperationError(type, errorMessage))
        }
    }

    companion object {
        /**
         * Key under which validateOtp puts the activation data object in the extras bundle.
         */
        const val PARAM_ACTIVATION_DATA_OBJECT = "PARAM_ACTIVATION_DATA_OBJECT"
    }
}
