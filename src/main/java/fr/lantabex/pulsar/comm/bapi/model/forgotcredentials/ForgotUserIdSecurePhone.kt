package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ForgotUserIdSecurePhone @JsonCreator constructor(
    @JsonProperty("phoneCountryCode") val phoneCountryCode: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null
)
