/*
 * Deduplicates transactions by id in a single pass, preserving input order.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import io.reactivex.functions.Function
import morpho.ccmid.sdk.data.Transaction

//Keeps only the first transaction for each id
internal object DistinctByIdFunction : Function<List<Transaction>, List<Transaction>> {
    override fun apply(transactions: List<Transaction>): List<Transaction> {
        val ids = HashSet<String?>()
        val results = ArrayList<Transaction>()
        for (next in transactions) {
            // HashSet.add returns false for an id already seen, so ids [a, b, a] yield the first a
            // and b; null ids collapse to one entry.
            if (ids.add(next.id)) {
                results.add(next)
            }
        }
        return results
    }
}
