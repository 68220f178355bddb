package fr.lantabex.pulsar.comm.bapi.model.pendingtray

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ValuationCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("items") val items: List<ValuationCounterItemBapi>? = null
)
