/*
 * Holds the withdrawal history payload, which Jackson builds from JSON through the annotated
 * constructor.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The list defaults to an empty ArrayList.
 */
open class SmsWithdrawalHistoryDataResult @JsonCreator constructor(
    @JsonProperty("AllWithdrawals") val allWithdrawals: List<SmsWithdrawalDetailDataResult> = ArrayList()
)
