package fr.lantabex.pulsar.comm.bapi.model.paylibptop

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PaylibPtoPAdhesionBapi : HalSingleResource()
