package fr.lantabex.pulsar.comm.bapi.services.homeloan

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class DaysBeforeSigning : HalSingleResource()
