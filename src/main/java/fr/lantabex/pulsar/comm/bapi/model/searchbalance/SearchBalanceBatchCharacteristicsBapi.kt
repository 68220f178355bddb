package fr.lantabex.pulsar.comm.bapi.model.searchbalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class SearchBalanceBatchCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("searchBalances") val searchBalances: List<SearchBalanceBapi>? = null
)
