package fr.lantabex.pulsar.comm.bapi.model.historydownload

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class PrepareHistoryDownloadCharacteristicsBapi : HalSingleResource()
