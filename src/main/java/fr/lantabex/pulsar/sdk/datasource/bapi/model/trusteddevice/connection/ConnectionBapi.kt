/*
 * Maps a HAL single resource for a connection, with Jackson binding its identification, identity
 * and characteristics JSON objects into nested Bapi types.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.trusteddevice.connection

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class ConnectionBapi @JsonCreator constructor(
    @JsonProperty("identification") val identification: ConnectionIdentificationBapi,
    @JsonProperty("identity") val identity: ConnectionIdentityBapi,
    @JsonProperty("characteristics") val characteristics: ConnectionCharacteristicsBapi
) : HalSingleResource()
