package fr.lantabex.pulsar.comm.bapi.model.synchronization

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PfmSynchronizationBapi : HalSingleResource()
