package fr.lantabex.pulsar.contactred.domain.model.list

/**
 * Marker interface without members; MsiMessage implements it.
 */
interface MsiModel
