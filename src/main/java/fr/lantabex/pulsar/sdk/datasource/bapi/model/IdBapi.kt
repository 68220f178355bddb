package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ReS Web backend ID mapping.
 *
 * @property entityCode the entity code
 * @property id the id
 */
data class IdBapi @JsonCreator constructor(
    @JsonProperty("entityCode")
    val entityCode: String = "",
    @JsonProperty("id")
    val id: String = ""
)
