package fr.lantabex.pulsar.comm.bapi.model.signaturefolder

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PrepareDownloadSignatureFolderBapi : HalSingleResource()
