package fr.lantabex.pulsar.comm.bapi.services.card

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the card resources of the RIA.
 */
enum class CardResourceKey : CachedResourceKey {
    BENEFITS,
    FRAUD_CENTER_INFO,
    INSURANCE,
    INSURANCE_AND_ASSISTANCE,
    VISA_PROMO_BENEFITS
}
