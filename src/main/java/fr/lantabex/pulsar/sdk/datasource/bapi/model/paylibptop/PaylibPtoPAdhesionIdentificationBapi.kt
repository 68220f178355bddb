/*
 * Carries an optional adhesion id that defaults to null, so callers must handle its absence.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

data class PaylibPtoPAdhesionIdentificationBapi(
        @JsonProperty("adhesionId") val adhesionId: IdBapi? = null
)
