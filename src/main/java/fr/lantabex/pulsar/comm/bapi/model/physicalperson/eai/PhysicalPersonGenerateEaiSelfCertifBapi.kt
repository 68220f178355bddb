package fr.lantabex.pulsar.comm.bapi.model.physicalperson.eai

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PhysicalPersonGenerateEaiSelfCertifBapi : HalSingleResource()
