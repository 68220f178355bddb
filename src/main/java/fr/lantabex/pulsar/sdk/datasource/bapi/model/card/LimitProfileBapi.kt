/*
 * Jackson model of a card limit profile as a HAL interaction resource, holding a permanent code, a
 * distributor temporary code and a start and end date.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * Both dates stay unparsed nullable strings, so callers must convert them and handle null
 * themselves.
 */
data class LimitProfileBapi @JsonCreator constructor(
        @JsonProperty("permanentCode") val permanentCode: String?,
        @JsonProperty("distributorTemporaryCode") val distributorTemporaryCode: String?,
        @JsonProperty("startDate") val startDate: String? = "",
        @JsonProperty("endDate") val endDate: String? = ""
) : HalInteractionResource()
