package fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class NotificationMessageResponseBapi : HalSingleResource()
