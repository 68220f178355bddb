package fr.lantabex.pulsar.cards.domain.model.fraudalert

/**
 * How to reach the bank's fraud centre: its phone, when it has one, and what to tell the user.
 */
data class CardFraudCenterInformationEntity(val contactPhone: String?, val message: String?)
