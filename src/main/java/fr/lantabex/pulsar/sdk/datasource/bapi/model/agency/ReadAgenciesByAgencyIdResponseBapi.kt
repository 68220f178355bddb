/*
 * Wraps one agency for the read-by-id response. The agency is non-null and defaults to an empty
 * AgencyV2Bapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.v2.AgencyV2Bapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class ReadAgenciesByAgencyIdResponseBapi(
    @JsonProperty("agency")
    val agency: AgencyV2Bapi = AgencyV2Bapi()
) : HalSingleResource()
