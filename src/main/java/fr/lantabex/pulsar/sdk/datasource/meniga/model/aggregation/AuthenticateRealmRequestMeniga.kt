/*
 * Models the JSON body of a realm authentication request: a list of name/value parameters, a save
 * flag, a realm user identifier and a session token.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so any of them may be left unset.
 */
data class AuthenticateRealmRequestMeniga @JsonCreator constructor(
    @JsonProperty("parameters") val parameters: List<AuthenticateParameterMeniga>?,
    @JsonProperty("saveDetails") val saveDetails: Boolean?,
    @JsonProperty("realmUserIdentifier") val realmUserIdentifier: String?,
    @JsonProperty("sessionToken") val sessionToken: String?
)
