package fr.lantabex.pulsar.comm.bapi.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class TransactionPrepareDownloadBapi @JsonCreator constructor(
    @JsonProperty("transactionPrepareDownloadCharacteristics") val transactionPrepareDownloadCharacteristics: TransactionPrepareDownloadCharacteristicsBapi? = null
)
