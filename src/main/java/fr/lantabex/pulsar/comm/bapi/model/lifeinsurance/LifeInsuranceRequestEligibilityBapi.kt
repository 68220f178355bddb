package fr.lantabex.pulsar.comm.bapi.model.lifeinsurance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class LifeInsuranceRequestEligibilityBapi @JsonCreator constructor(
    @JsonProperty("lifeInsuranceRequestEligibilityCharacteristics") val lifeInsuranceRequestEligibilityCharacteristics: LifeInsuranceRequestEligibilityCharacteristicsBapi? = null
)
