package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * BAPI JSON model.
 */
data class ForgotUserIdSubscriber @JsonCreator constructor(
    @JsonProperty("forgotUserIdSecurePhone") val forgotUserIdSecurePhone: ForgotUserIdSecurePhone? = null,
    @JsonProperty("shortTypology") val shortTypology: ShortTypologyBapi? = null
)
