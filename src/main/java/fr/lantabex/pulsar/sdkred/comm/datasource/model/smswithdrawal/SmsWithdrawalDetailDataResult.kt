/*
 * Jackson model of one SMS withdrawal's details: the constructor reads JSON keys and the getters
 * write the same keys. As a data class, it compares and copies by all twelve fields.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SmsWithdrawalDetailDataResult
/**
 * The agency label and the four dates are nullable but default to empty strings, so readers must
 * handle both null and empty values. Dates stay raw strings that are never parsed here.
 * withdrawalState is a bare Int with no mapping to named states in this class.
 */
@JsonCreator
constructor(
    @get:JsonProperty("IdntIziCash") @param:JsonProperty("IdntIziCash") val withdrawalId: String = "",
    @get:JsonProperty("EtatRetrt") @param:JsonProperty("EtatRetrt") val withdrawalState: Int = 0,
    @get:JsonProperty("NumrCrtCpte") @param:JsonProperty("NumrCrtCpte") val shortAccountNumber: String = "",
    @get:JsonProperty("LiblAgncGab") @param:JsonProperty("LiblAgncGab") val atmAgencyLabel: String? = "",
    @get:JsonProperty("MtRetrt") @param:JsonProperty("MtRetrt") val withdrawalAmount: Int = 0,
    @get:JsonProperty("TarfRetrtClnt") @param:JsonProperty("TarfRetrtClnt") val withdrawalCost: Int = 0,
    @get:JsonProperty("DateRetrt") @param:JsonProperty("DateRetrt") val withdrawalDate: String? = "",
    @get:JsonProperty("DateAnnl") @param:JsonProperty("DateAnnl") val cancellationDate: String? = "",
    @get:JsonProperty("DateExpr") @param:JsonProperty("DateExpr") val expirationDate: String? = "",
    @get:JsonProperty("DateCrtn") @param:JsonProperty("DateCrtn") val creationDate: String? = "",
    @get:JsonProperty("LiblCpte") @param:JsonProperty("LiblCpte") val accountLabel: String = "",
    @get:JsonProperty("NomTitl") @param:JsonProperty("NomTitl") val holderName: String = ""
)
