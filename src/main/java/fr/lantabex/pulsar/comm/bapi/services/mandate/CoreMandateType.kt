package fr.lantabex.pulsar.comm.bapi.services.mandate

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as None.
 */
class CoreMandateType : TypeReference<Any>()
