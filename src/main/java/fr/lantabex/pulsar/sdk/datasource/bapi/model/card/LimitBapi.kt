/*
 * Jackson model of one card limit as a HAL single resource, holding a name, a limit amount, a
 * usage amount and two integer period values.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Every field is nullable with no default, so an absent JSON property binds as null and must be
 * checked before use.
 */
data class LimitBapi @JsonCreator constructor(
        @JsonProperty("name") val name: String?,
        @JsonProperty("limit") val limit: AmountBapi?,
        @JsonProperty("period") val period: Int?,
        @JsonProperty("periodData") val periodData: Int?,
        @JsonProperty("usage") val usage: AmountBapi?
) : HalSingleResource()
