package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.checknew

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class NotificationMessageCurrentUserCheckNewBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: NotificationMessageCurrentUserCharacteristicsBapi? = null
)
