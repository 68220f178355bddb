/*
 * Names two card resources and derives a per-item key from each fetched object.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.CardBapi

internal enum class CardResourceKey : CardKey {
    CARD_LIST,
    INSURANCE
    ;

    /**
     * A CardBapi gives its card id, with null becoming empty; any other value uses toString.
     */
    override fun keyFor(o: Any?): CardKey {
        return if (o is CardBapi) {
            CardItemKey(id = o.cardIdentification?.cardId ?: "")
        } else {
            CardItemKey(id = o.toString())
        }
    }
}
