/*
 * Request body for the withdrawal history call, which sends a single "MixedWithdrawals" flag.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The flag is a nullable string that defaults to "true", not a boolean.
 */
data class SmsWithdrawalHistoryRequest @JsonCreator constructor(
        @JsonProperty("MixedWithdrawals") val mixedWithdrawals: String? = "true"
)
