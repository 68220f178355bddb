package fr.lantabex.pulsar.coach.domain.usecase.notifications

/**
 * The cards whose choice the customer changed on the cards screen since it opened.
 */
class CoachNotificationsCardsChoiceUseCase {

    private val toggledCards = mutableSetOf<String>()

    fun initChoices() = toggledCards.clear()

    /** A card toggled twice is back to its first choice. */
    fun toggleCard(cardId: String) {
        if (!toggledCards.remove(cardId)) toggledCards += cardId
    }
}
