/*
 * Holds a code and label read from JSON; both are nullable and default to null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

import com.fasterxml.jackson.annotation.JsonProperty

data class ITEntityType(
    @field:JsonProperty("code")
    val code: String? = null,
    @field:JsonProperty("label")
    val label: String? = null
)
