/*
 * Replaces any error with an empty list, so the stream emits no transactions instead of failing.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import io.reactivex.functions.Function
import morpho.ccmid.sdk.data.Transaction

internal object EmptyTransactionsOnErrorFunction : Function<Throwable, List<Transaction>> {
    override fun apply(it: Throwable): List<Transaction> {
        return emptyList()
    }
}
