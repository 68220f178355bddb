package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Représentation pour décrire les données a envoyer lors de la souscription a une option Voyage à l'étranger
 */
data class InternationalOptionSubscribeRequest @JsonCreator constructor(
    @JsonProperty("CompteSupport") @get:JsonProperty("CompteSupport") val accountNumber: String,
    @JsonProperty("Formule") @get:JsonProperty("Formule") val optionId: String
)
