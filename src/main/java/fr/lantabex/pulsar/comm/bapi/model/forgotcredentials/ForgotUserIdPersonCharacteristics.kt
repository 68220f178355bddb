package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ForgotUserIdPersonCharacteristics @JsonCreator constructor(
    @JsonProperty("encryptedPassword") val encryptedPassword: String? = null
)
