package fr.lantabex.pulsar.coach.ui.notifications.cardsfornoneuroineeechoice.adapters

import fr.lantabex.pulsar.coach.domain.model.notifications.CardForNonEuroInEEE
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The rows of the cards choice: a label, then a card with its choice ([checkedForcedValue] when
 * every card was set at once).
 */
sealed class CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry {
    data class Label(val label: StringFactory) : CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry()
    data class Card(val card: CardForNonEuroInEEE, val checkedForcedValue: Boolean?) : CoachNotificationsCardsForNonEuroInEEEChoiceMenuEntry()
}
