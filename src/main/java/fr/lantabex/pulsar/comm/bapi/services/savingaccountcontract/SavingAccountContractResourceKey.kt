package fr.lantabex.pulsar.comm.bapi.services.savingaccountcontract

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the savingaccountcontract results.
 */
sealed class SavingAccountContractResourceKey : CachedResourceKey {
    /** The document collection check of one contract. */
    data class LepDocumentCollectionCheck(val bankCode: String, val lepId: String) : SavingAccountContractResourceKey()
}
