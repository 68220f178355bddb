package fr.lantabex.pulsar.comm.bapi.model.checkbookdocument

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class CheckbookOrderRequestAccountEligibilityBapi @JsonCreator constructor(
    @JsonProperty("checkbookOrderRequestAccountEligibilityCharacteristics") val checkbookOrderRequestAccountEligibilityCharacteristics: CheckbookOrderRequestAccountEligibilityCharacteristicsBapi? = null
)
