package fr.lantabex.pulsar.comm.bapi.model.customersubscription

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class CustomizedContractBapi @JsonCreator constructor(
    @JsonProperty("idBapi") val idBapi: IdBapi? = null,
    @JsonProperty("label") val label: String? = null
)
