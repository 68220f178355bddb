/*
 * Holds one email-lookup result as Jackson reads it, mapping the service's JSON field names onto
 * Kotlin properties; every field is nullable and defaults to null.
 */
package fr.lantabex.pulsar.profile.datasource.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class DqeEmailLookup @JsonCreator constructor(
    @JsonProperty("Redressement") val recovery: String? = null,
    @JsonProperty("eMailOrigine") val originEmail: String? = null,
    @JsonProperty("IdError") val error: String? = null,
    @JsonProperty("eMail") val email: String? = null
)
