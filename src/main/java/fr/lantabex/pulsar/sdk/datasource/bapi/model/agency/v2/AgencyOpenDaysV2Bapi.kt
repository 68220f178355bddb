/*
 * Groups an agency's per-day opening entries. The list defaults to null rather than to an empty
 * list, so readers must check for it.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.v2

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.AgencyOpenDaysItemBapi

data class AgencyOpenDaysV2Bapi(
    @JsonProperty("openDaysItem") val openDaysItem: List<AgencyOpenDaysItemBapi>? = null
)
