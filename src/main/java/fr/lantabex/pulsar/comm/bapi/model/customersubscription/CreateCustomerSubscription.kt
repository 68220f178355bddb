package fr.lantabex.pulsar.comm.bapi.model.customersubscription

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class CreateCustomerSubscription : HalSingleResource()
