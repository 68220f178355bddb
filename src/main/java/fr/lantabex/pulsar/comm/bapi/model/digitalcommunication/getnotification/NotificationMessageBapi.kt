package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.getnotification

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * A notification of the user's notification centre: its id, type ("family/subtype"), title,
 * creation date (ISO), the request it is about, and its state.
 */
data class NotificationMessageBapi @JsonCreator constructor(
    @JsonProperty("id") val id: NotificationMessageIdBapi? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("creationDate") val creationDate: String? = null,
    @JsonProperty("requestId") val requestId: String? = null,
    @JsonProperty("state") val state: ShortTypologyBapi? = null
)
