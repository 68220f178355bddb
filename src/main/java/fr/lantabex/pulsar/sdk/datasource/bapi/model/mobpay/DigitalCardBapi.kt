/*
 * Describes a digital card as a HAL resource that Jackson builds through the annotated
 * constructor, binding each JSON key by name. Identifiers arrive as IdBapi objects, typed
 * attributes as ShortTypologyBapi values, and wallet and provider references as strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/**
 * No parameter has a default, so all eight are passed to the constructor and a key absent from the
 * JSON arrives as null.
 */
data class DigitalCardBapi @JsonCreator constructor(
        @JsonProperty("digitalProviderId") val digitalProviderId: IdBapi?,
        @JsonProperty("deviceType") val deviceType: ShortTypologyBapi?,
        @JsonProperty("digitalCardId") val digitalCardId: IdBapi?,
        @JsonProperty("digitalCardType") val digitalCardType: ShortTypologyBapi?,
        @JsonProperty("digitalCardStatus") val digitalCardStatus: ShortTypologyBapi?,
        @JsonProperty("walletId") val walletId: String?,
        @JsonProperty("panDigitalProvider") val panDigitalProvider: String?,
        @JsonProperty("digitalProviderCardId") val digitalProviderCardId: String?
) : HalResource()
