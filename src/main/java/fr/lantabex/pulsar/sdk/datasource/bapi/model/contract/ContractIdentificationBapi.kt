/*
 * Holds the JSON keys that identify a contract, a contract id and a customer reference string,
 * both nullable and bound through the annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

data class ContractIdentificationBapi @JsonCreator constructor(
    @JsonProperty("contractId")
    val contractId: IdBapi?,
    @JsonProperty("customerReference")
    val customerReference: String?
)
