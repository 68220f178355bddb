/*
 * Holds peer-to-peer transfer details read from JSON.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Absent keys default to false and an empty string rather than null.
 */
data class TransferP2PInformationBapi(
        @JsonProperty("creditorP2PAdhesionIndicator")
        val creditorP2PAdhesionIndicator: Boolean? = false,
        @JsonProperty("additionalInformation")
        val additionalInformation: String? = ""
)
