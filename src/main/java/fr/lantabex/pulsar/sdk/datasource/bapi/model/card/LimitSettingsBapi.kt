/*
 * Holds card limit settings read from JSON: LimitBapi limits and a LimitProfileBapi, both nullable
 * so either may be absent.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class LimitSettingsBapi @JsonCreator constructor(
    @JsonProperty("limits") val limits: List<LimitBapi>?,
    @JsonProperty("limitProfile") val limitProfile: LimitProfileBapi?
) : HalSingleResource()
