package fr.lantabex.pulsar.coach.domain.model.notifications

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * A card of the customer and whether its payments outside the euro in the EEE are notified:
 * [initialSelected] as the bank has it, [isSelected] as the customer sets it.
 */
data class CardForNonEuroInEEE @JsonCreator constructor(
    @JsonProperty("cardId") val cardId: String,
    @JsonProperty("label") val label: String = "",
    @JsonProperty("selected") val initialSelected: Boolean = false
) {
    @JsonIgnore
    var isSelected: Boolean = initialSelected
}

data class CardsForNonEuroInEEEBapi @JsonCreator constructor(
    @JsonProperty("cards") val cards: List<CardForNonEuroInEEE>? = null
) : HalSingleResource()

/**
 * The bank's answer to a batch of card choices: "KO" when it kept none.
 */
data class CardForNonEuroInEEEUpdateBatch @JsonCreator constructor(
    @JsonProperty("status") val status: String = ""
) : HalSingleResource()
