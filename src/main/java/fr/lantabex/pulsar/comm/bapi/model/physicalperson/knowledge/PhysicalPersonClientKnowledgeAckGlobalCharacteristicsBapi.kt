package fr.lantabex.pulsar.comm.bapi.model.physicalperson.knowledge

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PhysicalPersonClientKnowledgeAckGlobalCharacteristicsBapi : HalSingleResource()
