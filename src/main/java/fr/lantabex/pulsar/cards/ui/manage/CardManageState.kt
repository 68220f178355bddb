package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import java.io.Serializable

/**
 * What the cards screen shows: cards loading, the cards with the selected one, no card, an
 * unknown card id, the cards fully loaded (mobile payment and blocking settings included).
 * Classes, not objects, so that each state is a new event.
 */
sealed class CardManageState : Serializable {
    class Loading : CardManageState()
    class Content(val cards: List<CardUiModel>, val selectedCardId: String, val isMenuItemSelected: Boolean) : CardManageState()
    class NewCardSelected(val menuItem: CardHolderMenuItem) : CardManageState()
    class NoCard : CardManageState()
    class WrongId : CardManageState()
    class CardFullyLoaded : CardManageState()
}
