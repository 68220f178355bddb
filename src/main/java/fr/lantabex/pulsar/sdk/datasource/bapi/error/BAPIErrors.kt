/*
 * Jackson target for an "errors" array, starting as an empty list.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.error

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("UNUSED")
class BAPIErrors {
    @JsonProperty("errors")
    var errors: List<BAPIError> = emptyList()
}
