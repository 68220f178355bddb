/*
 * Holds a card with its amount and whether it is free, compared by value: equals checks all three
 * fields, and hashCode mixes the same three so that equal objects hash alike.
 */
package fr.lantabex.pulsar.cards.ui.ecb.subscription.cardselection.adapter

import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.accounts.domain.model.Amount

class ECardAmountInformation(
    val amount: Amount,
    val isFree: Boolean,
    val card: CardUiModel
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ECardAmountInformation) return false

        if (amount != other.amount) return false
        if (isFree != other.isFree) return false
        if (card != other.card) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        // Each step multiplies by 31 before adding, so field order counts; isFree adds 1 for true
        // and 0 for false.
        result = 31 * result + (if (isFree) 1 else 0)
        result = 31 * result + card.hashCode()
        return result
    }

    override fun toString(): String {
        return "ECardAmountInformation(amount=$amount, isFree=$isFree, card=$card)"
    }
}
