package fr.lantabex.pulsar.comm.bapi.model.physicalperson.publicservice

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PhysicalPersonPublicServiceBapi : HalSingleResource()
