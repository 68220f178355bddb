package fr.lantabex.pulsar.comm.bapi.services.legalentity

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as None.
 */
class LegalKnowledgeViewsType : TypeReference<Any>()
