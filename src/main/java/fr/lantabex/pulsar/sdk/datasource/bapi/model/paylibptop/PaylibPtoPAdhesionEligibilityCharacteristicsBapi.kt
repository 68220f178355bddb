/*
 * Holds the person id and the account synthesis items read from JSON for eligibility.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.account.AccountBapi

/**
 * Unlike personId, accountSynthesisItems is nullable and defaults to null, so a missing list is
 * distinct from an empty one.
 */
data class PaylibPtoPAdhesionEligibilityCharacteristicsBapi @JsonCreator constructor(
        @JsonProperty("personId") val personId: IdBapi = IdBapi(),
        @JsonProperty("accountSynthesisItems") val accountSynthesisItems: List<AccountBapi>? = null
)
