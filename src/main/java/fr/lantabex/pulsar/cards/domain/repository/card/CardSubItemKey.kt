/*
 * Scopes limit keys to one card, and keyFor builds each item key from that card id.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitBapi

internal data class CardSubItemKey internal constructor(
    private val cardId: String
) : CardKey {
    /**
     * Joins cardId and the limit name, so card c1 with limit ATM yields c1_ATM.
     */
    override fun keyFor(o: Any?): CardKey {
        return if (o is LimitBapi) {
            CardItemKey(id = "${cardId}_${o.name}")
        } else {
            CardItemKey(id = o.toString())
        }
    }
}
