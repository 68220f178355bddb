package fr.lantabex.pulsar.cards.domain.repository.mobpay

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * Common supertype of the mobile payment cache keys, so that they can be dropped together.
 */
internal interface MobPayKey : CachedResourceKey
