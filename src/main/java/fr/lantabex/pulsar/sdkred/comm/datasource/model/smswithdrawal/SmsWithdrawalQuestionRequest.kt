/*
 * Request body asking about a withdrawal of a given amount from an account.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The amount is sent as a string, not a number, and the account number may be null.
 */
class SmsWithdrawalQuestionRequest @JsonCreator constructor(
    @JsonProperty("AccountNumber") val accountNumber: String? = null,
    @JsonProperty("Amount") val withdrawalAmount: String = ""
)
