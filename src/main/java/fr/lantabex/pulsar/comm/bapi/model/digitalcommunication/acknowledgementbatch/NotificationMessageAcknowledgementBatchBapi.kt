package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement.NotificationMessageResponseBapi

/**
 * BAPI JSON model.
 */
data class NotificationMessageAcknowledgementBatchBapi @JsonCreator constructor(
    @JsonProperty("items") val items: NotificationMessageAcknowledgementItemsBapi? = null,
    @JsonProperty("response") val response: NotificationMessageResponseBapi? = null
)
