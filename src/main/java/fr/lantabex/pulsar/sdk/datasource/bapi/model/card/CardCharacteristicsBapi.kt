/*
 * Carries a card's product reference from the JSON key "productRef"; the value may be null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CardCharacteristicsBapi @JsonCreator constructor(
    @param:JsonProperty("productRef")
    val productRef: String?
)
