/*
 * Maps a brand JSON object holding a code and a label, both empty by default, and is used as the
 * brand of an agency.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class BrandBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String = "",
    @JsonProperty("label")
    val label: String = ""
) : HalSingleResource()
