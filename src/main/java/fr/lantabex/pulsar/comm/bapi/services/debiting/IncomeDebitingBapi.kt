package fr.lantabex.pulsar.comm.bapi.services.debiting

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

/**
 * BAPI JSON model: one direct debit of an account, with its creditor and the mandate it is made
 * under; its state is "PAST" (debited) or "UPCOMING".
 */
data class IncomeDebitingBapi @JsonCreator constructor(
    @JsonProperty("incomeDebitingId") val incomeDebitingId: IdBapi? = null,
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("date") val date: String? = null,
    @JsonProperty("amount") val amount: AmountBapi? = null,
    @JsonProperty("creditorName") val creditorName: String? = null,
    @JsonProperty("mandateId") val mandateId: String? = null,
    @JsonProperty("accountId") val accountId: String? = null,
    @JsonProperty("incomeDebitingStateType") val incomeDebitingStateType: String? = null
)
