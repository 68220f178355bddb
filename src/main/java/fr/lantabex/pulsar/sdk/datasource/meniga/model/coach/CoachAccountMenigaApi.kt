/*
 * Holds one account record that Jackson reads from JSON, binding each JSON key to the constructor
 * parameter of the same name.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The defaults let Kotlin code build an instance from any subset of fields.
 */
data class CoachAccountMenigaApi @JsonCreator constructor(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("accountIdentifier") val accountIdentifier: String? = null,
    @JsonProperty("accountTypeId") val accountTypeId: Int? = null,
    @JsonProperty("name") val name: String? = null
)
