/*
 * Jackson model of an account's data for SMS withdrawal: the constructor reads JSON keys and the
 * getters write the same keys, which differ from the property names.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SmsWithdrawalAccountDataResult
/**
 * Every parameter defaults to an empty string or zero, so Kotlin code can build an empty instance.
 * The balance is a Long, but the maximum withdrawal amount and the cost are Int and cannot hold
 * values above 2,147,483,647.
 */
@JsonCreator
constructor(
    @get:JsonProperty("NumrCpte") @param:JsonProperty("NumrCpte") val accountNumber: String = "",
    @get:JsonProperty("NumrCrtCpte") @param:JsonProperty("NumrCrtCpte") val shortAccountNumber: String = "",
    @get:JsonProperty("NomTitl") @param:JsonProperty("NomTitl") val accountHolder: String = "",
    @get:JsonProperty("LiblCpte") @param:JsonProperty("LiblCpte") val accountLabel: String = "",
    @get:JsonProperty("SoldCpte") @param:JsonProperty("SoldCpte") val accountBalance: Long = 0L,
    @get:JsonProperty("MtMaxiRetrt") @param:JsonProperty("MtMaxiRetrt") val withdrawalMaxAmount: Int = 0,
    @get:JsonProperty("TarfRetrtCpte") @param:JsonProperty("TarfRetrtCpte") val withdrawalCost: Int = 0
)
