package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

// Response body carrying the SMS withdrawal initialization parameters
open class SmsWithdrawalInitializationResult @JsonCreator constructor(
    @JsonProperty("Resultat") val resultInitializationData: SmsWithdrawalInitializationDataResult? = null
) : WsBadResource()
