package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ForgotUserPasswordPhysicalPerson @JsonCreator constructor(
    @JsonProperty("birthDate") val birthDate: String? = null
)
