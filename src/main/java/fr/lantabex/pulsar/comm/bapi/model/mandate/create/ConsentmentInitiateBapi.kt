package fr.lantabex.pulsar.comm.bapi.model.mandate.create

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class ConsentmentInitiateBapi : HalSingleResource()
