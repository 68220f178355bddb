package fr.lantabex.pulsar.comm.bapi.services.lifeinsurancebpce

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.bapi.resources.HalResourceInteractionResponseList

/**
 * The JSON type of the answer read as None.
 */
class LifeInsurancesBpceType : TypeReference<HalResourceInteractionResponseList<Any>>()
