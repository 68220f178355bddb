package fr.lantabex.pulsar.comm.bapi.model.signaturebook

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class CharacteristicsSignatureBookBapi : HalSingleResource()
