package fr.lantabex.pulsar.comm.bapi.model.card.cardfraudalert

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class DoubtRemovalRegistrationResponseContainerBapi : HalSingleResource()
