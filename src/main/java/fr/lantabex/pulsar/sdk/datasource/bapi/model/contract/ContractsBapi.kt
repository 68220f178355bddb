/*
 * Wraps a JSON response's contracts array as a HalResource, built through the annotated
 * constructor; the array itself is non-nullable.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

data class ContractsBapi @JsonCreator constructor(
    @JsonProperty("contracts")
    val contracts: Array<ContractBapi>
) : HalResource()
