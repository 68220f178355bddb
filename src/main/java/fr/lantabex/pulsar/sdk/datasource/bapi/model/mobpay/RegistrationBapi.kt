package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * The enrolment of the card [cardId] at the provider [digitalProviderId] (bank code and provider
 * id); the answer carries the digital card created.
 */
data class RegistrationBapi @JsonCreator constructor(
        @JsonProperty("digitalCardId") val digitalCardId: IdBapi?,
        @JsonProperty("digitalProviderId") val digitalProviderId: IdBapi?,
        @JsonProperty("digitalCardType") val digitalCardType: ShortTypologyBapi?,
        @JsonProperty("digitalCardStatus") val digitalCardStatus: ShortTypologyBapi?,
        @JsonProperty("cardId") val cardId: String?,
        @JsonProperty("walletId") val walletId: String?
)
