/*
 * Simulation product codes, each a three-digit string kept as text.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega.model

internal enum class SimulationProductCode(val code: String) {
    RPRS("023"),
    VEHICLE("017"),
    TWO_WHEELED_VEHICLE("018")
}
