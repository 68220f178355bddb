/*
 * Holds a transfer frequency as a code and label pair, with both fields defaulting to empty
 * strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class FrequencyTypeBapi @JsonCreator constructor(
    @JsonProperty("code") val code: String = "",
    @JsonProperty("label") val label: String = ""
)
