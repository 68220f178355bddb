/*
 * Jackson-bound agent record grouping the agent's identification and identity objects under their
 * JSON keys.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agent

import com.fasterxml.jackson.annotation.JsonProperty

internal data class AgentBapi(

    @JsonProperty("identification")
    val identification: AgentIdentificationBapi,
    @JsonProperty("identity")
    val identity: AgentIdentityBapi,

    )
