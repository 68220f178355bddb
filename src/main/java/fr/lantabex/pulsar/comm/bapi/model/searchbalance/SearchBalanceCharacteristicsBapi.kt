package fr.lantabex.pulsar.comm.bapi.model.searchbalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi

/**
 * BAPI JSON model.
 */
data class SearchBalanceCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("id") val id: IdBapi? = null,
    @JsonProperty("accountId") val accountId: IdBapi? = null
)
