package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI for a periodicity.
 *
 * @property code Code of the periodicity.
 * @property label Label of the periodicity.
 */
data class PeriodicityBapi @JsonCreator constructor(
        @JsonProperty(value = "code") var code: String = "",
        @JsonProperty(value = "label") var label: String = ""
)
