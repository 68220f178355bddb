package fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class AcknowledgementResponseBapi : HalSingleResource()
