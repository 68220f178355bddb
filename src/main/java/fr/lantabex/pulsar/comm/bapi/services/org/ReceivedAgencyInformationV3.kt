package fr.lantabex.pulsar.comm.bapi.services.org

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class ReceivedAgencyInformationV3 : HalSingleResource()
