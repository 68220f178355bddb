/*
 * Maps a HAL single resource describing a card's holder, masked number, product label and visual
 * reference. Jackson binds each constructor parameter by its annotated key, so
 * primaryAccountNumberMask fills maskedPan and visualId fills cardVisual.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class CardIdentityBapi @JsonCreator constructor(
        @JsonProperty("cardHolder") val cardHolder: String?,
        @JsonProperty("primaryAccountNumberMask") val maskedPan: String?,
        @JsonProperty("productLabel") val productLabel: String?,
        @JsonProperty("visualId") var cardVisual: IdBapi?
) : HalSingleResource()
