package fr.lantabex.pulsar.comm.bapi.services.user

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class FunctionalPreferencesResponse : HalSingleResource()
