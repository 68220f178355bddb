package fr.lantabex.pulsar.comm.bapi.services.signaturefolder

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class SignatureFolderCheckOffers @JsonCreator constructor(
    @JsonProperty("acknowledgementId") val acknowledgementId: String? = null
) : CachedResourceKey
