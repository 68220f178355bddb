/*
 * Cache key for card transaction pages; keys with equal card, period and recovery key are equal.
 */
package fr.lantabex.pulsar.comm.bapi.services.transactions

import fr.lantabex.pulsar.comm.meniga.cache.TransactionsRelatedCacheKey

data class TransactionsCardResourceKey(
    val cardId: String?,
    val incurPeriod: String?,
    val recoveryKey: String?
): TransactionsRelatedCacheKey
