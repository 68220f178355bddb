package fr.lantabex.pulsar.comm.bapi.services.customersubscription

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class CustomerSubscription : HalSingleResource()
