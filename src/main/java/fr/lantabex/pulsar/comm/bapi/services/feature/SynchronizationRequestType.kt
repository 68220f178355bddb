package fr.lantabex.pulsar.comm.bapi.services.feature

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as SynchronizationRequestType.
 */
class SynchronizationRequestType : TypeReference<SynchronizationRequestType>()
