package fr.lantabex.pulsar.promo.ui.adapter

import fr.lantabex.pulsar.promo.ui.model.Promo
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * An item of a promotions list: the promotion and its description.
 */
interface PromoItem {
    val promo: Promo
    val description: StringFactory
}
