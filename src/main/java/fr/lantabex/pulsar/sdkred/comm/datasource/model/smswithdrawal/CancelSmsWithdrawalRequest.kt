/*
 * Jackson body naming the withdrawal to cancel under the key WithdrawalId.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CancelSmsWithdrawalRequest
/**
 * Because the id defaults to null, the class can be built with no argument and no id.
 */
@JsonCreator
constructor(
    @get:JsonProperty("WithdrawalId") @param:JsonProperty("WithdrawalId") val withdrawalId: String? = null
)
