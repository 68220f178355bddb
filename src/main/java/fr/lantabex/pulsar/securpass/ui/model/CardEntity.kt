package fr.lantabex.pulsar.securpass.ui.model

/**
 * The card shown on the card check of an enrolment: its type, its holder and its masked number in
 * groups of four.
 */
data class CardEntity(val cardType: String, val label: String, val number: String)
