/*
 * Jackson-mapped schedule of a recurring transfer, carried in the standingTransfer field of
 * TransferRequestBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.PeriodicityBapi

/**
 * All five properties are optional, so a bare instance has null periodicity and dates and a
 * periodNumber of 0; dates stay unparsed strings.
 */
data class StandingTransferRequestBapi @JsonCreator constructor(
    @JsonProperty("periodicity") val periodicity: PeriodicityBapi? = null,
    @JsonProperty("startDate") val startDate: String? = null,
    @JsonProperty("periodNumber") val periodNumber: Int = 0,
    @JsonProperty("endDate") val endDate: String? = null,
    @JsonProperty("lastExecutionDate") val lastExecutionDate: String? = null
)
