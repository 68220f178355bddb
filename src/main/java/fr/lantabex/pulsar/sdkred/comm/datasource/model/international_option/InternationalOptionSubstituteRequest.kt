package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Représentation pour décrire les données a envoyer lors de la substitution d'une option Voyage à l'étranger
 */
data class InternationalOptionSubstituteRequest @JsonCreator constructor(
    @JsonProperty("CompteSupport") @get:JsonProperty("CompteSupport") val accountNumber: String,
    @JsonProperty("CurrentFormule") @get:JsonProperty("CurrentFormule") val currentOptionId: String,
    @JsonProperty("NewFormule") @get:JsonProperty("NewFormule") val newOptionId: String
)
