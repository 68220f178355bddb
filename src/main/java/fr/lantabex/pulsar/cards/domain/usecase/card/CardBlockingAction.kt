package fr.lantabex.pulsar.cards.domain.usecase.card

/**
 * Classes, not objects, so every step emission is a fresh instance.
 */
sealed class CardBlockingAction {
    class NextStep : CardBlockingAction()
    class PreviousStep : CardBlockingAction()
    /** The user would rather lock the card than block it. */
    class LockingCard : CardBlockingAction()
}
