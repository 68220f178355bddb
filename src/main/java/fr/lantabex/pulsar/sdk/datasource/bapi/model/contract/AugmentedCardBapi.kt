/*
 * Describes one payment card as Jackson reads it from JSON. Jackson builds it through the
 * annotated constructor, matching each parameter to the JSON key named in its annotation.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * Two properties take names other than their keys: cardPaymentNetworkType fills
 * pfmCardPaymentNetworkType, and cardPfmId fills augmentedCardPfmId. Only the four nullable
 * parameters accept null, and a null for any other parameter makes construction fail.
 */
data class AugmentedCardBapi @JsonCreator constructor(
        @JsonProperty("primaryAccountNumberMask") val primaryAccountNumberMask: String,
        @JsonProperty("cardStatusType") val cardStatusType: ShortTypologyBapi,
        @JsonProperty("outstandingCard") val outstandingCard: OutstandingCardBapi?,
        @JsonProperty("cardCreditIndicator") val cardCreditIndicator: Boolean,
        @JsonProperty("cardPaymentNetworkType") val pfmCardPaymentNetworkType: ShortTypologyBapi?,
        @JsonProperty("defferedDebitIndicator") val defferedDebitIndicator: Boolean,
        @JsonProperty("cardHolder") val cardHolder: String,
        @JsonProperty("cardProductLabel") val cardProductLabel: String?,
        @JsonProperty("cardId") val cardId: IdBapi,
        @JsonProperty("cardPfmId") val augmentedCardPfmId: Int,
        @JsonProperty("cardRangeRenderingType") val cardRangeRenderingType: ShortTypologyBapi?
)
