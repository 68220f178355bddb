package fr.lantabex.pulsar.comm.bapi.model.extendedservice

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class AccessibleServicesCalculationCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null
)
