package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The account the Wero wallet pays from, in an adhesion request.
 */
data class EpiAdhesionAccountInformationsBapi @JsonCreator constructor(
    @JsonProperty("bankAccountTechnicalId") val bankAccountTechnicalId: String? = null,
    @JsonProperty("iban") val iban: String? = null
)
