package fr.lantabex.pulsar.comm.bapi.services.customersynthesisview

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the customersynthesisview results.
 */
enum class CustomerSynthesisViewResourceKey : CachedResourceKey {
    CUSTOMER_SYNTHESIS_VIEW
}
