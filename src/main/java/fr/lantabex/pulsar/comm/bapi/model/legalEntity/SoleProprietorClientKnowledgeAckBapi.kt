package fr.lantabex.pulsar.comm.bapi.model.legalEntity

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class SoleProprietorClientKnowledgeAckBapi : HalSingleResource()
