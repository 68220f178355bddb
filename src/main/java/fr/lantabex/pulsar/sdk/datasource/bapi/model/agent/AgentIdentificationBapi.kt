/*
 * Wraps the agent's identifier, read from the JSON key agentId as an IdBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agent

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

internal data class AgentIdentificationBapi(
    @JsonProperty("agentId")
    val agentId: IdBapi
)
