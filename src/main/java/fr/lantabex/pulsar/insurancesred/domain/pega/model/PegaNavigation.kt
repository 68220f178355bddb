/*
 * Describes each navigation target by its business act type, whether it involves a product object
 * type, and the business object it concerns.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega.model

enum class PegaNavigation(
    val hasProductObjectType: Boolean,
    val actType: PegaBusinessActType,
    val pegaBusinessObjectType: PegaBusinessObjectValue?
) {
    /**
     * Unlike SIMULATION_MODIFICATION, which shares the subscription act, creation carries no
     * business object value.
     */
    SIMULATION_CREATION(true, PegaBusinessActType.SUBSCRIPTION, null),
    SIMULATION_CONSULTATION(true, PegaBusinessActType.CONSULTATION, PegaBusinessObjectValue.SIMULATION),
    SIMULATION_MODIFICATION(true, PegaBusinessActType.SUBSCRIPTION, PegaBusinessObjectValue.SIMULATION),
    CONTRACT_CONSULTATION(true, PegaBusinessActType.CONSULTATION, PegaBusinessObjectValue.CONTRACT),
    CONTRACT_MODIFICATION(true, PegaBusinessActType.CONTRACT_AMENDMENT, PegaBusinessObjectValue.CONTRACT),
    /**
     * This is the only entry with no product object type and no business object.
     */
    MY_SERVICES_CONSULTATION(false, PegaBusinessActType.SERVICES, null)
}
