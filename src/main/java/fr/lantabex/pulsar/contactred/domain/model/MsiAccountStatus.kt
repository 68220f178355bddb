/*
 * Holds four account flags: existence, initialization, blocking and maintenance.
 */
package fr.lantabex.pulsar.contactred.domain.model

data class MsiAccountStatus(
    val exists: Boolean,
    val isInitialized: Boolean,
    val isBlocked: Boolean,
    val isOnMaintenance: Boolean
)
