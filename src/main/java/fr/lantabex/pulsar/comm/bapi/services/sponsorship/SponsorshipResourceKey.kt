package fr.lantabex.pulsar.comm.bapi.services.sponsorship

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * Cache keys of the sponsorship results.
 */
enum class SponsorshipResourceKey : CachedResourceKey {
    SPONSORS,
    SPONSORSHIP_OFFER
}
