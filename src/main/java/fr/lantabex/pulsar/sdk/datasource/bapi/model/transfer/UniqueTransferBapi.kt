/*
 * Carries the requested execution date as nullable text; an omitted constructor argument defaults
 * to an empty string, not null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class UniqueTransferBapi @JsonCreator constructor(
    @JsonProperty("requestedExecutionDate")
    val requestedExecutionDate: String? = ""
)
