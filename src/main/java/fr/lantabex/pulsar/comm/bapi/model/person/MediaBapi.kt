package fr.lantabex.pulsar.comm.bapi.model.person

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class MediaBapi : HalSingleResource()
