/*
 * One insurance suggestion, which Jackson builds through the annotated constructor by mapping
 * Libelle, Data, ParamContrat and Context onto label, data, hasContractParam and actionType.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class InsuranceSuggestionItemResult @JsonCreator constructor(
    @param:JsonProperty("Libelle") @get:JsonProperty("Libelle") val label: String,
    @param:JsonProperty("Data") @get:JsonProperty("Data") val data: String,
    @param:JsonProperty("ParamContrat") @get:JsonProperty("ParamContrat") val hasContractParam: Boolean,
    @param:JsonProperty("Context") @get:JsonProperty("Context") val actionType: String
)
