package fr.lantabex.pulsar.comm.bapi.model.mandate.consentment

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ConsentmentBapi @JsonCreator constructor(
    @JsonProperty("consentmentIdentification") val consentmentIdentification: ConsentmentIdentificationBapi? = null
)
