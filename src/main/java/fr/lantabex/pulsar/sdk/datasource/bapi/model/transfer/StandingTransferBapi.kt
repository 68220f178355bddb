package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Standing transfer BAPI.
 *
 * @property startDate Start date of the standing transfer.
 * @property lastExecutionDate Last execution date of the standing transfer.
 * @property endDate End date of the standing transfer.
 * @property numberOccurrences Number of occurrences of the standing transfer.
 * @property periodicity Periodicity of the standing transfer.
 */
data class StandingTransferBapi @JsonCreator constructor(
        @JsonProperty(value = "periodicity") val periodicity: PeriodicityBapi? = null,
        @JsonProperty(value = "startDate") val startDate: String? = null,
        @JsonProperty(value = "numberOccurrences") val numberOccurrences: Int = 0,
        @JsonProperty(value = "endDate") val endDate: String? = null,
        @JsonProperty(value = "lastExecutionDate") val lastExecutionDate: String? = null
)
