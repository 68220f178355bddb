/*
 * Wraps the transfer id under the epiTransferId JSON key, and a missing key leaves it null.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EpiTransferIdentificationBapi @JsonCreator constructor(
        @JsonProperty("epiTransferId") @get:JsonProperty("epiTransferId") val epiTransferId: String? = null
)
