/*
 * Groups an account's JSON into three optional sections: identification, identity and information.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every section is nullable and defaults to null, so callers must handle a missing part.
 */
data class AccountBapi(
    @JsonProperty(value = "identification") val identification: AccountIdentificationBapi? = null,
    @JsonProperty(value = "identity") val identity: AccountIdentityBapi? = null,
    @JsonProperty(value = "information") val information: AccountInformationBapi? = null
)
