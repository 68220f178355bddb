package fr.lantabex.pulsar.comm.bapi.model.person.v3.prepareupdate

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PersonPrepareUpdateGlobalCharacteristicsBapi : HalSingleResource()
