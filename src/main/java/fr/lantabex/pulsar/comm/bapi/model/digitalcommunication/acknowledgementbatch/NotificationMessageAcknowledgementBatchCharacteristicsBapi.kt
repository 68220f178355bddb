package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * BAPI JSON model.
 */
data class NotificationMessageAcknowledgementBatchCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdentifierBapi? = null,
    @JsonProperty("shortTypology") val shortTypology: ShortTypologyBapi? = null
)
