package fr.lantabex.pulsar.cards.domain.usecase.card

/**
 * Classes, not objects, so every step emission is a fresh instance.
 */
sealed class CardBlockingAction {
    class NextStep : CardBlockingAction()
    class PreviousStep : CardBlockingAction()
}
