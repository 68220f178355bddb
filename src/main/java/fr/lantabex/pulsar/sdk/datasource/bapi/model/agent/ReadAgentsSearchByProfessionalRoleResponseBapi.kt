/*
 * Response body of an agents search by professional role, listing the matching agents as a HAL
 * single resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agent

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

internal data class ReadAgentsSearchByProfessionalRoleResponseBapi(
    @JsonProperty("agents")
    val agents: List<AgentBapi>
) : HalSingleResource() {
}
