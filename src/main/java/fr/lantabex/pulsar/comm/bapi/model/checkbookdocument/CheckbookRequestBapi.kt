package fr.lantabex.pulsar.comm.bapi.model.checkbookdocument

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class CheckbookRequestBapi : HalSingleResource()
