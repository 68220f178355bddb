/*
 * Payload for a withdrawal response, holding its identifier, a validation due date and a phone
 * number.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The date stays a raw string; the id and date default to empty strings and the phone number to
 * null.
 */
data class SmsWithdrawalResponseDataResult @JsonCreator constructor(
    @JsonProperty("IdntIziCash") val withdrawalId: String? = "",
    @JsonProperty("DateLimtVald") val dueDateValidation: String? = "",
    @JsonProperty("NumrTelp") val phoneNumber: String? = null
)
