package fr.lantabex.pulsar.cards.ui.model.card

import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * A card offered for mobile payment enrolment; [selected] when the user picked it.
 */
data class MobPayCard(
    val id: String,
    val type: String,
    val holder: String,
    val pan: String,
    val expiration: StringFactory,
    val visualId: String,
    var selected: Boolean
) {
    /** The address of the card's picture on the brand's web site. */
    fun brandLabel(brand: String): StringFactory = stringFactoryOf("file:///android_asset/$brand/cards/$visualId.png")
}

fun CardEntity.toMobPayCard() = MobPayCard(
    id = id,
    type = productLabel,
    holder = holder.cardHolderName,
    pan = reference,
    expiration = stringFactoryOf(expirationDate.toExpiration()),
    visualId = visualId,
    selected = isSelectedForMobPay
)
