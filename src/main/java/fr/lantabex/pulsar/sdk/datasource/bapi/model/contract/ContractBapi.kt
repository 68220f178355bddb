/*
 * Pairs a contract's identification with its identity as read from JSON, through the annotated
 * constructor; both parts are nullable.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ContractBapi @JsonCreator constructor(
    @JsonProperty("identification")
    val identification: ContractIdentificationBapi?,
    @JsonProperty("identity")
    val identity: ContractIdentityBapi?
)
