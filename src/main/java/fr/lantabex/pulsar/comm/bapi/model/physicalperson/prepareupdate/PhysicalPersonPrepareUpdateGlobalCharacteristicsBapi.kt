package fr.lantabex.pulsar.comm.bapi.model.physicalperson.prepareupdate

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PhysicalPersonPrepareUpdateGlobalCharacteristicsBapi : HalSingleResource()
