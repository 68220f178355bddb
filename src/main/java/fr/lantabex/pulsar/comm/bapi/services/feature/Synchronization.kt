package fr.lantabex.pulsar.comm.bapi.services.feature

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class Synchronization : HalSingleResource()
