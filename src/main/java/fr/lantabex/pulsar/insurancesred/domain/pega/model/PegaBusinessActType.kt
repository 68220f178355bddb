/*
 * Four business act types with fixed codes; the URL builder sends an act type's code as
 * businessActType.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega.model

enum class PegaBusinessActType(val code: String) {
    SUBSCRIPTION("C00"),
    CONSULTATION("C07"),
    SERVICES("C09"),
    CONTRACT_AMENDMENT("C01")

}
