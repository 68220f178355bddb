/*
 * Response envelope for the history call, with the payload under "Resultat" and extending
 * WsBadResource.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * resultData is nullable, so callers must check it before reading the withdrawals.
 */
open class SmsWithdrawalHistoryResult @JsonCreator constructor(
    @JsonProperty("Resultat") val resultData: SmsWithdrawalHistoryDataResult? = null
) : WsBadResource()
