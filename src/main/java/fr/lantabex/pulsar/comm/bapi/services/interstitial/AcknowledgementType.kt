package fr.lantabex.pulsar.comm.bapi.services.interstitial

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement.AcknowledgementResponseBapi

/**
 * The JSON type of the answer read as AcknowledgementResponseBapi.
 */
class AcknowledgementType : TypeReference<AcknowledgementResponseBapi>()
