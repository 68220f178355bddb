package fr.lantabex.pulsar.comm.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class PaylibCheckCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null
)
