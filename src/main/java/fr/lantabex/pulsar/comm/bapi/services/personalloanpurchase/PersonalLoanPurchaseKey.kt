package fr.lantabex.pulsar.comm.bapi.services.personalloanpurchase

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * A cache key.
 */
data class PersonalLoanPurchaseKey @JsonCreator constructor(
    @JsonProperty("personalLoanSynthesisViewsUrl") val personalLoanSynthesisViewsUrl: String? = null
) : CachedResourceKey
