package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class NotificationMessageAcknowledgementItemsBapi @JsonCreator constructor(
    @JsonProperty("items") val items: List<NotificationMessageAcknowledgementBatchCharacteristicsTypeBapi>? = null
)
