package fr.lantabex.pulsar.cards.configuration

/**
 * The settings of the cards module.
 */
enum class CardParams {
    /** Seconds the fraud alert screens wait for the bank's fraud system before moving on. */
    CARD_PRISME_DELAY
}
