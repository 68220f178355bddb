/*
 * Describes one insurance simulation entry as Jackson maps it, pairing each property with a
 * capitalized JSON key on both the constructor parameter and the getter so reading and writing use
 * the same names.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.simulations

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All six properties are nullable and default to null, so keys absent from the JSON leave them
 * null.
 */
data class InsurancesSimulationResult @JsonCreator constructor(
    @get:JsonProperty("NumContrat") @JsonProperty("NumContrat") val contractId : String? = null,
    @get:JsonProperty("Caracteristique") @JsonProperty("Caracteristique") val characteristic : String? = null,
    @get:JsonProperty("IdProduit") @JsonProperty("IdProduit") val productId : Int? = null,
    @get:JsonProperty("Formule") @JsonProperty("Formule") val formula : String? = null,
    @get:JsonProperty("IsPega") @JsonProperty("IsPega") val isPega : Boolean? = null,
    @get:JsonProperty("IsDetailEnabled") @JsonProperty("IsDetailEnabled") val isDetailEnabled : Boolean? = null

)
