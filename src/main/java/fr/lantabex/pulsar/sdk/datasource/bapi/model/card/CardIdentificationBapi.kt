/*
 * Maps a HAL single resource holding a card's id and expiration date, which Jackson binds by key
 * into two nullable, unparsed strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class CardIdentificationBapi @JsonCreator constructor(
        @JsonProperty("cardId") val cardId: String?,
        @JsonProperty("expirationDate") val expirationDate: String?
) : HalSingleResource()
