/*
 * Holds an application's label, version and identifier, each read by Jackson from the JSON field
 * of the same name.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ApplicationBapi @JsonCreator constructor(
    @JsonProperty("label") val label: String,
    @JsonProperty("version") val version: String,
    @JsonProperty("applicationId") val applicationId: String
)
