package fr.lantabex.pulsar.profile.ui.model

/**
 * The person's postal address as the profile shows it: its lines in one text.
 */
data class PostalAddress(val address: String?)
