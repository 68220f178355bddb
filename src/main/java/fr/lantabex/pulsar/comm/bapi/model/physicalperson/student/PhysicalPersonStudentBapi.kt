package fr.lantabex.pulsar.comm.bapi.model.physicalperson.student

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PhysicalPersonStudentBapi : HalSingleResource()
