/*
 * Jackson model that holds an agency's display label as a non-null string.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class AgencyIdentityBapi @JsonCreator constructor(
    @JsonProperty("label")
    val label: String = ""
)
