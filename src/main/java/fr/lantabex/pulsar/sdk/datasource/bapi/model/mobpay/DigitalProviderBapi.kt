/*
 * Describes one digital payment provider inside an eligibility response, with its eligibility flag
 * and reasons, as Jackson reads it.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

/**
 * Every property defaults to null, so an absent key leaves it null.
 */
class DigitalProviderBapi @JsonCreator constructor(
        @JsonProperty("digitalProviderId") val digitalProviderId: IdBapi? = null,
        @JsonProperty("digitalProviderLabel") val digitalProviderLabel: String? = null,
        @JsonProperty("digitalEligibilityIndicator") val digitalEligibilityIndicator: Boolean? = null,
        @JsonProperty("reasons") val reasons: List<String>? = null
)
