package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.checknew

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class NotificationMessageCurrentUserCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("numberDays") val numberDays: Int? = null,
    @JsonProperty("priority") val priority: Int? = null
)
