/*
 * Maps a JSON object with keys id and entityCode into the agency reference held as the agencyId of
 * an agency.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class AgencyIdBapi @JsonCreator constructor(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("entityCode")
    val entityCode: String = ""
) : HalSingleResource()
