/*
 * Describes one insurance contract inside a category's list, which Jackson builds from
 * French-keyed JSON into nullable fields, including that contract's menus.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.contracts

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.ContractMenuResult

/**
 * The effect date stays a raw String, so no date parsing or format check happens here. productId,
 * isPega and isDetailEnabled are nullable, so a missing key gives null rather than 0 or false, and
 * callers must choose the default. The getters reuse the same JSON names, so serializing writes
 * the original keys back.
 */
data class InsurancesContractResult @JsonCreator constructor(
    @param:JsonProperty("Libelle")
    @get:JsonProperty("Libelle")
    val label: String? = null,
    @param:JsonProperty("NumContrat")
    @get:JsonProperty("NumContrat")
    val contractId: String? = null,
    @param:JsonProperty("FirstEffet")
    @get:JsonProperty("FirstEffet")
    val effectDate: String? = null,
    @param:JsonProperty("Caracteristique")
    @get:JsonProperty("Caracteristique")
    val characteristic: String? = null,
    @param:JsonProperty("IdProduit")
    @get:JsonProperty("IdProduit")
    val productId: Int? = null,
    @param:JsonProperty("IsPega")
    @get:JsonProperty("IsPega")
    val isPega: Boolean? = null,
    @param:JsonProperty("IsDetailEnabled")
    @get:JsonProperty("IsDetailEnabled")
    val isDetailEnabled: Boolean? = null,
    @param:JsonProperty("Menus")
    @get:JsonProperty("Menus")
    val menus: List<ContractMenuResult>? = null
)
