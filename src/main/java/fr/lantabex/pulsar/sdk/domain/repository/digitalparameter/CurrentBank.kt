package fr.lantabex.pulsar.sdk.domain.repository.digitalparameter

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * The signed-in user's bank: its code, and its name as the bank's digital parameters give it (no
 * source of the app loads them, so it stays null).
 */
data class DigitalBank(val code: String, val name: String? = null)

/** The user's bank; null before a user is known. */
fun PulsarConfiguration.currentBank(): DigitalBank? = user.bankCode.takeIf { it.isNotEmpty() }?.let { DigitalBank(it) }
