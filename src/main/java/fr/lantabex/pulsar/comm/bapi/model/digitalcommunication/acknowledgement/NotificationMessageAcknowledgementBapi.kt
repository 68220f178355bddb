package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class NotificationMessageAcknowledgementBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: NotificationMessageAcknowledgementCharacteristicsBapi? = null,
    @JsonProperty("response") val response: NotificationMessageResponseBapi? = null
)
