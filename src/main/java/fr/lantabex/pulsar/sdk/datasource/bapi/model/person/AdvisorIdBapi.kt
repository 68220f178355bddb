/*
 * Maps a JSON object with keys id and entityCode into an advisor reference carried as a HAL single
 * resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class AdvisorIdBapi @JsonCreator constructor(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("entityCode")
    val entityCode: String = ""
) : HalSingleResource()
