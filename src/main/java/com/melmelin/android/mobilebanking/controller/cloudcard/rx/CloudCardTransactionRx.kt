package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.content.Context
import com.melmelin.android.mobilebanking.cloudcard.TransactionCloudCard
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.sdk.data.Transaction
import morpho.ccmid.sdk.model.Keyring

/**
 * Collects transactions across all keyrings enrolled on the device, using one shared terminal
 * service and prefs manager.
 */
class CloudCardTransactionRx(context: Context) {

    private val securPassSDK = SecurPassSDK()
    private val prefsManager: PrefsManager = PrefsManager.getInstance(context)
    private val terminalService: CcmidTerminalService = CcmidTerminalService.getInstance(context)

    /**
     * Get all transactions for all the keyrings enrolled on the device
     * @param context: the source context
     */
    fun getAllTransactions(context: Context, transactionId: String?): Single<List<Transaction>> {
        return CloudcardSDKControlerRx.getInstance(context)
                //get list of all keyrings enrolled on device
                .getAllKeyringList(context)
                //retrieve all transactions for each keyring
                .flatMap(Function<Keyring, Observable<Transaction>> { keyring ->
                    //retrieve all out-band or unknown transactions
                    retrieveAllTransactionForKeyring(keyring.id, keyring.serverUrl)
                            //then add the transaction referenced by transactionId, if any
                            .concatWith(retrieveTransactionsForKeyring(transactionId, keyring.id, keyring.serverUrl)
                                    .onErrorResumeNext(Observable.empty<Transaction>()))
                })
                //concat all transactions into one
                .toList()
                //remove duplicates by id
                .map(DistinctByIdFunction)
    }

    /**
     * Get the first transaction referenced by transactionId among the keyrings enrolled on the device
     * @param context: the source context
     */
    fun getTransaction(context: Context, transactionId: String): Single<Transaction> {
        // Keyrings are asked in list order and the first transaction emitted wins. firstOrError
        // fails the Single when no keyring returns one.
        return CloudcardSDKControlerRx.getInstance(context)
                //get list of all keyrings enrolled on device
                .getAllKeyringList(context)
                //retrieve the referenced transaction for each keyring
                .flatMap(Function<Keyring, Observable<Transaction>> { keyring ->
                    retrieveTransactionsForKeyring(transactionId, keyring.id, keyring.serverUrl)
                            .onErrorResumeNext(Observable.empty<Transaction>())
                })
                //keep the first one
                .firstOrError()
    }

    /**
     * Retrieve the out-band or unknown transactions for one specific keyring
     * @param keyringId: the keyring id target
     * @param serverUrl: the server url of the keyring
     * @return out-band or unknown transactions
     */
    private fun retrieveAllTransactionForKeyring(keyringId: String, serverUrl: String): Observable<Transaction> {
        // An error for one keyring yields an empty list for that keyring, so it does not fail
        // getAllTransactions for the others.
        return securPassSDK.retrievePendingTransactions(terminalService, keyringId, serverUrl, prefsManager)
                //if error occurs, return empty transactions
                .onErrorReturn(EmptyTransactionsOnErrorFunction)
                .toObservable()
                //emit each transaction
                .flatMap(TransactionObservableFunction)
                //filter on out-band or unknown transactions
                .filter(Predicate { isOutbandOrUnknown(it) })
    }

    /**
     * Determine if the transaction is out-band or unknown,
     * otherwise it's an in-band transaction
     * @param transaction: the transaction target
     * @return true if out-band or unknown
     */
    private fun isOutbandOrUnknown(transaction: Transaction): Boolean {
        // A new Gson and type token are built on each call to this filter.
        val type = object : TypeToken<TransactionCloudCard>() {

        }.type
        val gson = Gson()
        // A transaction with no description is kept, counted as out-band or unknown.
        if (transaction.description == null) return true
        //we got a description AND description is an in-band transaction
        if (type != null && gson.fromJson<TransactionCloudCard>(transaction.description, type).equals("in-band")) {
            return false
        }
        return true
    }

    /**
     * A null transactionId yields an empty stream without calling the SDK, so only pending
     * transactions are returned.
     */
    private fun retrieveTransactionsForKeyring(transactionId: String?, keyringId: String, serverUrl: String): Observable<Transaction> {
        return transactionId?.let {
            // The same id is looked up on each keyring's own server url.
            securPassSDK.retrieveExistingTransaction(terminalService, transactionId, serverUrl, keyringId).toObservable()
        } ?: Observable.empty<Transaction>()
    }
}
