package fr.lantabex.pulsar.contactred.domain.model.list

/**
 * Marker interface without members; MsiMessage and LegalMessage implement it.
 */
sealed interface MsiModel
