package fr.lantabex.pulsar.sdk.authentication.datasource.request

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

/**
 * A factor the user gives in a validation unit: its id and type, and the value typed.
 */
data class AuthFactor(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("password") val password: String? = null
)

/**
 * The body that validates a step: the validation unit id with the factors given.
 */
class AuthFactorRequest(private val key: String, private val factor: AuthFactor) {
    @JsonValue
    fun toJson(): Map<String, Any> = mapOf("validate" to mapOf(key to listOf(factor)))
}
