package fr.lantabex.pulsar.comm.bapi.model.extendedservice

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class AccessibleServicesCalculationBapi @JsonCreator constructor(
    @JsonProperty("accessibleServicesCalculationCharacteristics") val accessibleServicesCalculationCharacteristics: AccessibleServicesCalculationCharacteristicsBapi? = null
)
