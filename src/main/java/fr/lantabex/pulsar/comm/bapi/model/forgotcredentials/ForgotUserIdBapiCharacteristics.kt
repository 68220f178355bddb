package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ForgotUserIdBapiCharacteristics @JsonCreator constructor(
    @JsonProperty("bankCode") val bankCode: String? = null,
    @JsonProperty("forgotUserIdPersonCharacteristics") val forgotUserIdPersonCharacteristics: ForgotUserIdPersonCharacteristics? = null,
    @JsonProperty("forgotUserIdSubscriber") val forgotUserIdSubscriber: ForgotUserIdSubscriber? = null,
    @JsonProperty("forgotUserIdLegalEntity") val forgotUserIdLegalEntity: ForgotUserIdLegalEntity? = null
)
