/*
 * Expands a transaction list into an Observable that emits each item in list order and then
 * completes; an empty list completes at once.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import io.reactivex.Observable
import io.reactivex.functions.Function
import morpho.ccmid.sdk.data.Transaction

internal object TransactionObservableFunction : Function<List<Transaction>, Observable<Transaction>>{
    override fun apply(transactions: List<Transaction>): Observable<Transaction> {
        return Observable.fromIterable(transactions)
    }
}
