package fr.lantabex.pulsar.comm.bapi.model.person.securedphoneupdate

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class SecuredPhoneUpdateBapi : HalSingleResource()
