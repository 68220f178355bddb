/*
 * Maps an account's adhesion identity from JSON: each property binds to the JSON key of the same
 * name, and each one defaults to an empty string or a fresh IdBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

data class PaylibPtoPAdhesionIdentityBapi(
    @JsonProperty("accountId")
    val accountId: IdBapi = IdBapi(),

    @JsonProperty("accountLabel")
    val accountLabel: String = "",

    @JsonProperty("phoneNumber")
    val phoneNumber: String = "",

    @JsonProperty("rib")
    val rib: String = "",

    @JsonProperty("iban")
    val iban: String = ""
)
