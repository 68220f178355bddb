/*
 * Wraps the callback-based CcmidTerminalService calls in RxJava Completable and Single sources so
 * callers can chain them. Each public method builds its source with create, so the SDK call runs
 * only on subscription, and passes the SDK a CCMIDUIActions callback from one of the two private
 * factories. Those factories turn success into completion or a value. They turn SDK errors,
 * cancellation or a null result into onError, and check isDisposed first so nothing reaches a
 * subscriber that is gone. retrievePendingTransactions also cancels any transaction whose keyring
 * PrefsManager marks as blocked, one at a time, and returns only the rest.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.os.Bundle
import android.util.Log

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger
import com.melmelin.android.mobilebanking.utils.PrefsManager

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.android.sdk.service.ICcmidTerminalService
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions
import morpho.ccmid.api.error.exceptions.CcmidException
import morpho.ccmid.sdk.data.Transaction
import morpho.ccmid.sdk.data.TransactionType
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor

import timber.log.Timber

class SecurPassSDK {

    fun sendMetadata(service: CcmidTerminalService, serverURL: String, keyringId: String,
                     androidTerminalMetadata: AndroidTerminalMetadata)
            : Completable {
        // The SDK call runs again for each new subscriber, because create defers it until
        // subscription.
        return Completable.create { emitter ->
            service.sendMetadata(serverURL, androidTerminalMetadata, keyringId, createActionCallbackCompletable(emitter))
        }
    }

    fun retrievePendingTransactions(service: CcmidTerminalService, keyringId: String, urlServer : String, prefsManager: PrefsManager)
            : Single<List<Transaction>> {
        return Single.create<List<Transaction>> { emitter ->
            CloudCardLogger.log("retrievePendingTransactions ", urlServer, keyringId)
            service.retrievePendingTransactions(keyringId, urlServer, createActionCallbackSingle(emitter)) }
                .doOnSuccess { transactions -> CloudCardLogger.log("retrievePendingTransactions Success, nb Transaction =  " + transactions.size, urlServer, keyringId)
                    Log.i("CcmidTerminalService",  "retrieve Pending Transactions Success")}
                .doOnError { throwable -> CloudCardLogger.log("retrievePendingTransactions", urlServer, keyringId, Log.ERROR, throwable) }
                .flatMap { transactions -> Observable.fromIterable(transactions).concatMap { transaction ->
                    // Transactions on a blocked keyring are cancelled and left out of the result
                    if(prefsManager.isKeyringBlocked(transaction.keyring.getId())){
                        // andThen(empty) adds nothing to the list, but it holds the stream until
                        // the cancellation completes.
                        cancelTransaction(service, transaction).andThen(Observable.empty<Transaction>())
                    } else {
                        Observable.just(transaction)
                    }
            }.toList() }
    }

    fun cancelTransaction(service: CcmidTerminalService, transaction: Transaction): Completable {
        return Completable.create {
            emitter -> service.cancelTransaction(transaction, createActionCallbackCompletable(emitter)) }
                .doOnComplete {  CloudCardLogger.log("cancelTransaction Success") }
                .doOnError { throwable -> CloudCardLogger.log("cancelTransaction", "", transaction.keyring.id, Log.ERROR, throwable) }
    }

    fun retrieveExistingTransaction(service: CcmidTerminalService, transactionId: String, url : String, keyringId: String)
            : Single<Transaction> {
        // The type is fixed to AUTHENTICATION, so this lookup always asks the SDK for an
        // authentication transaction.
        return Single.create<Transaction> { emitter ->
            service.retrieveExistingTransaction(transactionId, TransactionType.AUTHENTICATION, url,
                    keyringId, createActionCallbackSingle(emitter))
        } .doOnError { throwable -> CloudCardLogger.log("retrieveExistingTransaction", url, keyringId, Log.ERROR, throwable) }
    }

    fun validatePinAuthentication(service: CcmidTerminalService, pin: String, transaction: Transaction): Completable {
        // The PIN is sent as its UTF-8 bytes (Kotlin's default for toByteArray) as a PIN_SRP
        // factor in NORMAL mode, with an empty Bundle.
        return Completable.create { emitter ->
            service.validateAuthenticationFactor(transaction, pin.toByteArray(),
                    IAuthenticatorFactor.TYPE.PIN_SRP, ICcmidTerminalService.AuthenticationMode.NORMAL,
                    Bundle(), createActionCallbackCompletable(emitter)) }
    }

    fun validateFingerprintAuthentication(service: CcmidTerminalService, cryptoObject: FingerprintManagerCompat.CryptoObject,
                                          transaction: Transaction)
            : Completable {
        // The same fixed bytes are sent on every call, so cryptoObject is the only
        // fingerprint-specific input this method passes.
        val dummyAuthData = "DUMMY_AUTH_DATA".toByteArray()
        return Completable.create { emitter -> service.validateAuthenticationFactor(transaction, dummyAuthData,
                IAuthenticatorFactor.TYPE.FINGER_DEVICE, ICcmidTerminalService.AuthenticationMode.NORMAL,
                cryptoObject, Bundle(), createActionCallbackCompletable(emitter)) }
    }

    private fun createActionCallbackCompletable(emitter: CompletableEmitter): CCMIDUIActions<Void> {

        return object : CCMIDUIActions<Void> {
            /**
             * Cancellation reaches subscribers as an error with a bare Throwable, so callers
             * cannot tell it apart from other failures by type.
             */
            override fun onCancelled() {
                Timber.d("CcmidTerminalService - cancelled")
                // Emitting after disposal would route the event to the global error handler, so
                // each callback checks isDisposed first.
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable())
                }
            }

            override fun onPreExecute() {
                Timber.d("CcmidTerminalService -  pre-executed")
            }

            /**
             * The Void payload carries nothing, so success only completes the stream.
             */
            override fun onSuccess(v: Void?) {
                Timber.d("CcmidTerminalService - succeed")
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }

            override fun onError(ccmidException: CcmidException?) {
                Timber.d(errorMessage)
                if (!emitter.isDisposed) {
                    // A null SDK exception is replaced so onError always gets a non-null
                    // Throwable.
                    emitter.onError(ccmidException ?: Throwable())
                }
            }

            private val errorMessage: String
                get() = "CcmidTerminalService -  error"
        }
    }

    private fun <T> createActionCallbackSingle(emitter: SingleEmitter<T>): CCMIDUIActions<T> {
        return object : CCMIDUIActions<T> {
            override fun onSuccess(t: T?) {
                Timber.d("CcmidTerminalService - succeed")
                if (!emitter.isDisposed) {
                    // RxJava forbids a null item in a Single, so a null SDK result is reported as
                    // an error instead.
                    if (t != null) {
                        emitter.onSuccess(t)
                    } else {
                        emitter.onError(Throwable())
                    }
                }
            }

            override fun onError(ccmidException: CcmidException?) {
                Timber.d(errorMessage)
                if (!emitter.isDisposed) {
                    emitter.onError(ccmidException ?: Throwable())
                }
            }

            override fun onCancelled() {
                Timber.d("CcmidTerminalService - cancelled")
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable())
                }
            }

            override fun onPreExecute() {
                Timber.d("CcmidTerminalService -  pre-executed")
            }

            private val errorMessage: String
                get() = "CcmidTerminalService -  error"
        }
    }

    companion object
}
