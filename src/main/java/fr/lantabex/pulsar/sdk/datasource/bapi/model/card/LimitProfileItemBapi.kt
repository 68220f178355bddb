/*
 * Holds one limit profile read from JSON, as found in
 * TemporaryProfileEligibilityBapi.tempLimitProfile; codes and dates stay unparsed strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * Unlike the nullable strings, limitItem is non-nullable, so a null or missing list fails
 * construction.
 */
data class LimitProfileItemBapi @JsonCreator constructor(
    @JsonProperty("permanentCode") val permanentCode: String?,
    @JsonProperty("distributorTemporaryCode") val distributorTemporaryCode: String?,
    @JsonProperty("startDate") val startDate: String?,
    @JsonProperty("endDate") val endDate: String?,
    @JsonProperty("tempLimitProfileValidity") val tempLimitProfileValidity: String?,
    @JsonProperty("limitItem") val limitItem: List<LimitBapi>
) : HalInteractionResource()
