package fr.lantabex.pulsar.comm.bapi.model.user

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class UsersByUserIdPreferencesBapi : HalSingleResource()
