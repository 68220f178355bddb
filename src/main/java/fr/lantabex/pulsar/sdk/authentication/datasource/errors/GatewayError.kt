/*
 * Error body read by Jackson, where each field is optional and stays null when absent from the
 * JSON.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.errors

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class GatewayError @JsonCreator constructor(
    @param:JsonProperty("code") var code: String? = null,
    @param:JsonProperty("title") var title: String? = null,
    @param:JsonProperty("details") var details: String? = null
)
