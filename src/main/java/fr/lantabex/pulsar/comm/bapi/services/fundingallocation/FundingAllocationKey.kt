package fr.lantabex.pulsar.comm.bapi.services.fundingallocation

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the fundingallocation results.
 */
enum class FundingAllocationKey : CachedResourceKey {
    FUNDING_ALLOCATIONS
}
