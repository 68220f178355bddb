/*
 * Holds a transfer type code and label read from JSON, shaped like the status model; omitted
 * constructor arguments become empty strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class TransferTypeBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String = "",

    @JsonProperty("label")
    val label: String = ""
)
