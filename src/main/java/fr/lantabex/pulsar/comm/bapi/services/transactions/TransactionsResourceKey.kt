/*
 * Cache key for contract transaction pages; keys are equal when contract id and recovery key
 * match.
 */
package fr.lantabex.pulsar.comm.bapi.services.transactions

import fr.lantabex.pulsar.comm.meniga.cache.TransactionsRelatedCacheKey

data class TransactionsResourceKey(
    val contractId: String?,
    val recoveryKey: String?
) : TransactionsRelatedCacheKey
