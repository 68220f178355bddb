package fr.lantabex.pulsar.comm.bapi.model.forgotcredentials

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class ForgotUserPasswordBapiCharacteristics @JsonCreator constructor(
    @JsonProperty("bankCode") val bankCode: String? = null,
    @JsonProperty("encryptedPan") val encryptedPan: String? = null,
    @JsonProperty("forgotUserPasswordPhysicalPerson") val forgotUserPasswordPhysicalPerson: ForgotUserPasswordPhysicalPerson? = null,
    @JsonProperty("forgotUserIdSubscriber") val forgotUserIdSubscriber: ForgotUserIdSubscriber? = null,
    @JsonProperty("userCode") val userCode: String? = null
)
