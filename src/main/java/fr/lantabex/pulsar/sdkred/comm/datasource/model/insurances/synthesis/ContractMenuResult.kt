/*
 * Holds one contract menu entry read from JSON, exposing the Context key as actionType. Every
 * field is nullable and defaults to null, so missing keys leave nulls instead of failing.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ContractMenuResult @JsonCreator constructor(
    @param:JsonProperty("Libelle") @get:JsonProperty("Libelle") val label: String? = null,
    @param:JsonProperty("Data") @get:JsonProperty("Data") val data: String? = null,
    @param:JsonProperty("HasParamContrat") @get:JsonProperty("HasParamContrat") val hasContractParam: Boolean? = null,
    @param:JsonProperty("Context") @get:JsonProperty("Context") val actionType: String? = null
)
