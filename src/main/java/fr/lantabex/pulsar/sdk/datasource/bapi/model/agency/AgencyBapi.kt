/*
 * Jackson model for one agency. It groups the agency's identification, its identity label, its
 * open days and its contact data on a HalSingleResource base.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Three nested parts are non-null and default to fresh instances, so readers need no null checks,
 * but agencyOpenDays has no default and is held as a mutable list.
 */
data class AgencyBapi @JsonCreator constructor(
    @JsonProperty("agencyIdentification")
    val agencyIdentification: AgencyIdentificationBapi = AgencyIdentificationBapi(),
    @JsonProperty("agencyIdentity")
    val agencyIdentity: AgencyIdentityBapi = AgencyIdentityBapi(),
    @JsonProperty("agencyOpenDays")
    val agencyOpenDays: MutableList<AgencyOpenDaysItemBapi>,
    @JsonProperty("agencyCommunicationData")
    val agencyCommunicationData: AgencyCommunicationDataBapi = AgencyCommunicationDataBapi(),
): HalSingleResource()
