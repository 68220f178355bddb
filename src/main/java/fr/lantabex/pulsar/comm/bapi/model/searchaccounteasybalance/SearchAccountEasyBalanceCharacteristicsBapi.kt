package fr.lantabex.pulsar.comm.bapi.model.searchaccounteasybalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.account.AccountIdentificationBapi

/**
 * BAPI JSON model.
 */
data class SearchAccountEasyBalanceCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("pfmIndicator") val pfmIndicator: Boolean? = null,
    @JsonProperty("accounts") val accounts: List<AccountIdentificationBapi>? = null,
    @JsonProperty("contracts") val contracts: List<Any>? = null
)
