package fr.lantabex.pulsar.comm.bapi.model.checkbookdocument

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class CheckbookOrderRequestAccountEligibilityCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null
)
