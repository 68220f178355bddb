/*
 * Holds an agency's identifier and label. Both have non-null defaults, but their nullable types
 * still allow null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.v2

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

data class AgencyIdentificationV2Bapi(
    @JsonProperty("agencyId") val agencyId: IdBapi? = IdBapi(),
    @JsonProperty("label") val label: String? = ""
)
