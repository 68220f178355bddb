/*
 * Identifies a cached resource by its widget data and consent flag.
 */
package fr.lantabex.pulsar.comm.promo

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

data class PromoLegacyResourceKey(
    private val widgetData: String,
    private val consent: Boolean
) : CachedResourceKey
