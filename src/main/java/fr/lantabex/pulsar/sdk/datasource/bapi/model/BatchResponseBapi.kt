package fr.lantabex.pulsar.sdk.datasource.bapi.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ReS Web backend batch response mapping.
 *
 * @property interactionId the interaction ID associated with the request
 * @property code the result code of the request
 * @property label the label result of the request
 */
data class BatchResponseBapi @JsonCreator constructor(
    @JsonProperty("batchId")
    val interactionId: String? = "",
    @JsonProperty("code")
    val code: String? = "",
    @JsonProperty("label")
    val label: String? = ""
)
