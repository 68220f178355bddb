/*
 * Jackson model for an agency's entity code and id, both non-null strings with defaults.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class AgencyIdentificationBapi @JsonCreator constructor(
    @JsonProperty("entityCode")
    val entityCode: String = "",

    @JsonProperty("id")
    val id: String = ""
)
