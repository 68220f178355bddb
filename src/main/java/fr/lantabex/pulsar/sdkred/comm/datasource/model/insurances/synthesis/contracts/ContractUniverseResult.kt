/*
 * Groups one insurance category's contracts as Jackson reads them from French-keyed JSON.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.contracts

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.InsuranceNoContractResult

/**
 * As a data class it gets value-based equals, hashCode and copy. An absent key and an explicit
 * JSON null both give null, so callers cannot tell them apart.
 */
data class ContractUniverseResult @JsonCreator constructor(
    @param:JsonProperty("CatAssurance")
    @get:JsonProperty("CatAssurance")
    val code: String? = null,
    @param:JsonProperty("LstAssurances")
    @get:JsonProperty("LstAssurances")
    val contracts: List<InsurancesContractResult>? = null,
    @param:JsonProperty("AucunContrat")
    @get:JsonProperty("AucunContrat")
    val noContract: InsuranceNoContractResult? = null
)
