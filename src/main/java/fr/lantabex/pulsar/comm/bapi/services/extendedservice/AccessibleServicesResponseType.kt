package fr.lantabex.pulsar.comm.bapi.services.extendedservice

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as AccessibleServicesResponseType.
 */
class AccessibleServicesResponseType : TypeReference<AccessibleServicesResponseType>()
