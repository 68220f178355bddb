/*
 * Holds an agent's phone number and email address as read from JSON.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields default to empty strings when omitted in a Kotlin constructor call.
 */
internal data class AgentCommunicationBapi @JsonCreator constructor(
    @JsonProperty("phoneNumber")
    val phoneNumber: String = "",
    @JsonProperty("email")
    val email: String = ""
)
