package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * BAPI JSON model.
 */
data class NotificationMessageAcknowledgementCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("shortTypology") val shortTypology: ShortTypologyBapi? = null
)
