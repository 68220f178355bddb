/*
 * Holds one name/value pair for realm authentication, mapped by Jackson from the JSON keys "name"
 * and "value".
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both values are nullable, so either key may be absent.
 */
data class AuthenticateParameterMeniga @JsonCreator constructor(
    @param:JsonProperty("name") val name: String?,
    @param:JsonProperty("value") val value: String?
)
