package fr.lantabex.pulsar.comm.bapi.model.digitalFolder

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class DigitalFolderCheckCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null,
    @JsonProperty("value") val value: String? = null,
    @JsonProperty("value3") val value3: String? = null,
    @JsonProperty("value4") val value4: String? = null
)
