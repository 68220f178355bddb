/*
 * Unwraps the top-level "data" object of an authentication response and marks the whole as a
 * MenigaResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * Unlike the inner models, data is non-null, so a response whose "data" is missing or null cannot
 * be built as this type.
 */
data class AuthenticateRealmResponseRootMeniga @JsonCreator constructor(
    @param:JsonProperty("data") val data: AuthenticateRealmResponseMeniga
) : MenigaResource
