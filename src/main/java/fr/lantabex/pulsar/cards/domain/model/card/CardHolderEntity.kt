/*
 * Holds a card holder's name, code and label, each defaulting to empty.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class CardHolderEntity(
    val cardHolderName: String = "",
    val code: String = "",
    val label : String = ""
)
