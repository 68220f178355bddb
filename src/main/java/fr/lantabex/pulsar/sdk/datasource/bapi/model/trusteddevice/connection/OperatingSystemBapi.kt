/*
 * Carries an operating system's label and version read from JSON; either is null when its key is
 * missing.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class OperatingSystemBapi @JsonCreator constructor(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("version") val version: String? = null
)
