package fr.lantabex.pulsar.sdk.domain.model.login

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An account as the quick balance stores it: its encrypted identifier and its identifier.
 */
data class AccountIdEntity @JsonCreator constructor(
    @JsonProperty("encryptedId") val encryptedId: String? = null,
    @JsonProperty("id") val id: String? = null
)
