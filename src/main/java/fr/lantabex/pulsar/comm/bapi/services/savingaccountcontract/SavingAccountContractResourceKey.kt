package fr.lantabex.pulsar.comm.bapi.services.savingaccountcontract

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the savingaccountcontract results.
 */
enum class SavingAccountContractResourceKey : CachedResourceKey {
    LEP_DOCUMENT_COLLECTION_CHECK
}

/** The document collection check of one contract. */
data class LepDocumentCollectionCheckKey(val bankCode: String, val lepId: String) : CachedResourceKey
