/*
 * Links an account to its contract and banking client through two nullable identifiers, both
 * defaulting to null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

data class AccountInformationBapi(
    @JsonProperty(value = "contractId") val contractId: IdBapi? = null,
    @JsonProperty(value = "bankingClientId") val bankingClientId: IdBapi? = null
)
