package fr.lantabex.pulsar.comm.bapi.services.transactionpfm

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the transactionpfm results.
 */
enum class TransactionPfmResourceKey : CachedResourceKey {
    DOWNLOAD_HISTORY
}
