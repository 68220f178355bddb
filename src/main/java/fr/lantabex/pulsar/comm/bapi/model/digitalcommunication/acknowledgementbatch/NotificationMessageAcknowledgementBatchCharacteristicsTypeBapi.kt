package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement.NotificationMessageResponseBapi

/**
 * One message of an acknowledgement batch, with its answer.
 */
data class NotificationMessageAcknowledgementBatchCharacteristicsTypeBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: NotificationMessageAcknowledgementBatchCharacteristicsBapi? = null,
    @JsonProperty("response") val response: NotificationMessageResponseBapi? = null
)
