package fr.lantabex.pulsar.comm.bapi.model.card.cardfraudalert

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class DoubtRemovalRegistrationBapi @JsonCreator constructor(
    @JsonProperty("doubtRemovalRegistrationCharacteristics") val doubtRemovalRegistrationCharacteristics: DoubtRemovalRegistrationCharacteristicsBapi? = null
)
