package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ForgotUserIdBapi @JsonCreator constructor(
    @JsonProperty("forgotUserIdBapiCharacteristics") val forgotUserIdBapiCharacteristics: ForgotUserIdBapiCharacteristics? = null
)
