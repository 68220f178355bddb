/*
 * Holds a card's temporary limit profile eligibility read from JSON: change counts, an eligibility
 * flag, an optional ineligibility reason and LimitProfileItemBapi entries.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Kotlin defaults give zero counts and false eligibility; tempLimitProfile defaults to empty yet
 * is nullable, so readers handle null too.
 */
data class TemporaryProfileEligibilityBapi @JsonCreator constructor(
    @JsonProperty("cardId") val cardId: String = "",
    @JsonProperty("allowedChanges") val allowedChanges: Int = 0,
    @JsonProperty("remainingChanges") val remainingChanges: Int = 0,
    @JsonProperty("previousChanges") val previousChanges: Int = 0,
    @JsonProperty("eligibilityIndicator") val eligibilityIndicator: Boolean = false,
    @JsonProperty("ineligibilityReason") val ineligibilityReason: ShortTypologyBapi? = null,
    @JsonProperty("tempLimitProfile") val tempLimitProfile: List<LimitProfileItemBapi>? = listOf()
) : HalSingleResource()
