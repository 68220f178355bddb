/*
 * Holds one additional feature entry for Jackson. Each Kotlin property is bound to a capitalized
 * JSON key on both the constructor parameter and the getter, so reading and writing use the same
 * names.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.features

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key "Context" fills actionType. Every property defaults to null, so a key absent from
 * the JSON leaves that property null.
 */
data class AdditionalFeatureResult @JsonCreator constructor(
    @get:JsonProperty("Libelle") @JsonProperty("Libelle") val label : String? = null,
    @get:JsonProperty("Data") @JsonProperty("Data") val data : String? = null,
    @get:JsonProperty("HasParamContrat") @JsonProperty("HasParamContrat") val hasContractParam : Boolean? = null,
    @get:JsonProperty("Context") @JsonProperty("Context") val actionType : String? = null,
    @get:JsonProperty("IsPegaEnabled") @JsonProperty("IsPegaEnabled") val isPegaEnabled : Boolean? = null
)
