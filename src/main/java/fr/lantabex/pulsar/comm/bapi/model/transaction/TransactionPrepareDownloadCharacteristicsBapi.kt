package fr.lantabex.pulsar.comm.bapi.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * BAPI JSON model.
 */
data class TransactionPrepareDownloadCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null,
    @JsonProperty("typology") val typology: ShortTypologyBapi? = null
)
