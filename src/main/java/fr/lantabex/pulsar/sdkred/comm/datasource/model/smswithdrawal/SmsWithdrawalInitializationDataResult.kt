package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

// Response data carrying the SMS withdrawal initialization parameters
data class SmsWithdrawalInitializationDataResult @JsonCreator constructor(
    @JsonProperty("CodeEtatTrans") val isInProgressState: Boolean = false,
    @JsonProperty("CodeEllgAbnn") val isEligibleClient: Boolean = false,
    @JsonProperty("MtMiniRetrt") val withdrawalMinAmount: Int = 0,
    @JsonProperty("ParmPalrRetrt") val amountThreshold: Int = 0,
    @JsonProperty("TelConseiller") val advisorPhoneNumber: String? = null,
    @JsonProperty("InfoIziCash") val withdrawalDetailDataResult: SmsWithdrawalDetailDataResult? = null,
    @JsonProperty("ListCpte") val accountsList: ArrayList<SmsWithdrawalAccountDataResult> = ArrayList()
)
