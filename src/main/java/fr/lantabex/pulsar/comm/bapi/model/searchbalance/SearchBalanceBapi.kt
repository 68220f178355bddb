package fr.lantabex.pulsar.comm.bapi.model.searchbalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class SearchBalanceBapi @JsonCreator constructor(
    @JsonProperty("searchBalanceCharacteristics") val searchBalanceCharacteristics: SearchBalanceCharacteristicsBapi? = null
)
