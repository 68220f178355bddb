/*
 * Pairs an entity code with an id, both required strings read from JSON through the annotated
 * constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class IdentifiantBapi @JsonCreator constructor(
    @JsonProperty("entityCode")
    val entityCode: String,
    @JsonProperty("id")
    val id: String
)
