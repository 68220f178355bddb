/*
 * Business object types; the builder uses PERSON and PRODUCT directly, and the contract item uses
 * whatever type the navigation supplies.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega.model

enum class PegaBusinessObjectValue(
    val code: String,
) {
    PERSON("000"),
    PRODUCT("004"),
    CONTRACT("001"),
    SIMULATION("002")
}
