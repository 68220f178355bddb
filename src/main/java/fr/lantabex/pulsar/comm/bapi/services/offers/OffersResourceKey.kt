/*
 * Six cache keys for offer results: a plain OFFERS key and five suffixed variants.
 */
package fr.lantabex.pulsar.comm.bapi.services.offers

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the offers.
 */
enum class OffersResourceKey : CachedResourceKey {
    OFFERS,
    OFFERS_ENT,
    OFFERS_ESI,
    OFFERS_IMMP,
    OFFERS_LS,
    OFFERS_PRO
}
