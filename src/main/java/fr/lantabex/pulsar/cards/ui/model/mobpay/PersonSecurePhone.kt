package fr.lantabex.pulsar.cards.ui.model.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.PersonMediaEntity

/**
 * The phone that secures the user's online operations; empty when they have none.
 */
data class PersonSecurePhone(val phoneNumber: String = "")

fun PersonMediaEntity.toPersonSecurePhone() = PersonSecurePhone(reference)
