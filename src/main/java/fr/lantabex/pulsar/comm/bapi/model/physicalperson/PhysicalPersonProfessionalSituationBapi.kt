package fr.lantabex.pulsar.comm.bapi.model.physicalperson

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PhysicalPersonProfessionalSituationBapi : HalSingleResource()
