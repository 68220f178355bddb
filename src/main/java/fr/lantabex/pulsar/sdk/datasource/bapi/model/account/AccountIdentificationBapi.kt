/*
 * Wraps the account identifier in its own JSON object; the id is nullable and defaults to null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

data class AccountIdentificationBapi(
    @JsonProperty(value = "accountId") val accountId: IdBapi? = null
)
