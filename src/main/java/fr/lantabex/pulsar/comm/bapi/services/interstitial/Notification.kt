package fr.lantabex.pulsar.comm.bapi.services.interstitial

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class Notification : HalSingleResource()
