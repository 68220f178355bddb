package fr.lantabex.pulsar.comm.bapi.services.cardfraudalert

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class CardFraudAlert : HalSingleResource()
