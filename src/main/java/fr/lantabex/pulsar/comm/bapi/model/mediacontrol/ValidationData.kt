package fr.lantabex.pulsar.comm.bapi.model.mediacontrol

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class ValidationData : HalSingleResource()
