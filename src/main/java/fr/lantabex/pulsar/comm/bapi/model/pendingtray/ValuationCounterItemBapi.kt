package fr.lantabex.pulsar.comm.bapi.model.pendingtray

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.LongTypologyBapi

/**
 * BAPI JSON model.
 */
data class ValuationCounterItemBapi @JsonCreator constructor(
    @JsonProperty("longTypology") val longTypology: LongTypologyBapi? = null,
    @JsonProperty("value2") val value2: LongTypologyBapi? = null
)
