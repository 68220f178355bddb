/*
 * Maps a JSON message object through its Jackson creator constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Code and label must be present and non-null to construct; attribute and additionalInformation
 * may be missing or null.
 */
data class MessageBapi @JsonCreator constructor(
    @param:JsonProperty("code") val code: String,
    @param:JsonProperty("label") val label: String,
    @param:JsonProperty("attribute") val attribute: String?,
    @param:JsonProperty("additionalInformation") val additionalInformation: String?,
)
