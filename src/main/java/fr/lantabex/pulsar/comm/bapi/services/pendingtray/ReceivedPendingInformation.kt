package fr.lantabex.pulsar.comm.bapi.services.pendingtray

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class ReceivedPendingInformation : HalSingleResource()
