package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Représentation pour décrire les paramètres de l'option Voyage à l'étranger
 */
class InternationalOptionParametersResult @JsonCreator constructor(
    @JsonProperty("OptionActive") @get:JsonProperty("OptionActive") val isOptionActive: Boolean,
    @JsonProperty("VisaActif") @get:JsonProperty("VisaActif") val isVisaActive: Boolean,
    @JsonProperty("GestionFormuleActif") @get:JsonProperty("GestionFormuleActif") val isManageOptionActive: Boolean,
    @JsonProperty("InfoRetraits") @get:JsonProperty("InfoRetraits") val withdrawalDetail: String,
    @JsonProperty("InfoPaiements") @get:JsonProperty("InfoPaiements") val paymentDetail: String,
    @JsonProperty("InfoVirements") @get:JsonProperty("InfoVirements") val transferDetail: String,
    @JsonProperty("Conditions") @get:JsonProperty("Conditions") val conditions: String,
    @JsonProperty("RaisonMsi") @get:JsonProperty("RaisonMsi") val messageReason: String,
    @JsonProperty("UrlTarification") @get:JsonProperty("UrlTarification") val priceScaleUrl: String,
    @JsonProperty("UrlConditionsGenerales") @get:JsonProperty("UrlConditionsGenerales") val eulaUrl: String,
    @JsonProperty("LstOIFormule") @get:JsonProperty("LstOIFormule") val options: List<InternationalOptionDetailsResult>
)
