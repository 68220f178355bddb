/*
 * Enumerates two presentation kinds, a loader and a snack bar.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

enum class InformationType {
    LOADER,
    SNACK_BAR
}
