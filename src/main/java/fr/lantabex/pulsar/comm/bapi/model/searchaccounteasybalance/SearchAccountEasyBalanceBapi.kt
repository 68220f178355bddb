package fr.lantabex.pulsar.comm.bapi.model.searchaccounteasybalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class SearchAccountEasyBalanceBapi @JsonCreator constructor(
    @JsonProperty("searchAccountEasyBalanceCharacteristics") val searchAccountEasyBalanceCharacteristics: SearchAccountEasyBalanceCharacteristicsBapi? = null
)
