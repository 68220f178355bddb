/*
 * Wraps the connection identifier, which Jackson reads from the connectionId JSON field as an
 * IdentifiantBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ConnectionIdentificationBapi @JsonCreator constructor(
    @JsonProperty("connectionId") val connectionId: IdentifiantBapi
)
