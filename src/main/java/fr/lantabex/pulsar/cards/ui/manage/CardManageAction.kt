/*
 * Lists the events of the cards screen. Each card setting has a Start, Succeeded and Failed
 * action, and only LockSucceeded carries the updated card. These are plain classes, not data
 * classes or objects, so two instances never compare equal and each one is a separate event.
 */
package fr.lantabex.pulsar.cards.ui.manage

import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel

/**
 * What happens on the cards screen: a card chosen, and for each setting of the selected card the
 * user's request (Start) and its outcome.
 */
sealed class CardManageAction {
    /**
     * This carries which holder menu (for example owned or third party) the chosen card belongs
     * to.
     */
    class CardSelected(val menuItem: CardHolderMenuItem) : CardManageAction()
    /**
     * This is the position of the card in the ordered list, not its id.
     */
    class OrderedCardSelected(val index: Int) : CardManageAction()

    class LockStart : CardManageAction()
    class LockSucceeded(val card: CardUiModel) : CardManageAction()
    class LockFailed : CardManageAction()

    class RemotePaymentStart : CardManageAction()
    class RemotePaymentSucceeded : CardManageAction()
    class RemotePaymentFailed : CardManageAction()

    class AbroadPaymentStart : CardManageAction()
    class AbroadPaymentSucceeded : CardManageAction()
    class AbroadPaymentFailed : CardManageAction()

    class RegisterMobilePaymentStart : CardManageAction()
    class RegisterMobilePaymentSucceeded : CardManageAction()
    class RegisterMobilePaymentFailed : CardManageAction()

    class RemoveMobilePaymentStart : CardManageAction()
    class RemoveMobilePaymentSucceeded : CardManageAction()
    class RemoveMobilePaymentFailed : CardManageAction()

    class ResetMobilePaymentStart : CardManageAction()
    class ResetMobilePaymentSucceeded : CardManageAction()
    class ResetMobilePaymentFailed : CardManageAction()
}
