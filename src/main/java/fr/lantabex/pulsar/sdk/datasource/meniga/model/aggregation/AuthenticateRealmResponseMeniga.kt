/*
 * Maps the result of one realm authentication step as Jackson reads it from JSON. Besides a done
 * flag, it can carry more required parameters, a text or binary challenge with its content type,
 * an error message and code, identifiers and email of the realm user, and a session token.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable, so a key absent from the JSON leaves that property null and callers
 * must check before use.
 */
data class AuthenticateRealmResponseMeniga @JsonCreator constructor(
    @JsonProperty("authenticationDone") val authenticationDone: Boolean?,
    @JsonProperty("requiredParameters") val requiredParameters: List<ParameterDescriptionMeniga>?,
    @JsonProperty("contentType") val contentType: String?,
    @JsonProperty("textChallenge") val textChallenge: String?,
    @JsonProperty("binaryChallenge") val binaryChallenge: String?,
    @JsonProperty("errorMessage") val errorMessage: String?,
    @JsonProperty("errorMessageCode") val errorMessageCode: String?,
    @JsonProperty("userIdentifier") val userIdentifier: String?,
    @JsonProperty("realmUserId") val realmUserId: Int?,
    @JsonProperty("canSave") val canSave: Boolean?,
    @JsonProperty("loginHelp") val loginHelp: String?,
    @JsonProperty("sessionToken") val sessionToken: String?,
    @JsonProperty("realmUserPersonEmail") val realmUserPersonEmail: String?
)
