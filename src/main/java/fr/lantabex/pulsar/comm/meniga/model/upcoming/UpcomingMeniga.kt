package fr.lantabex.pulsar.comm.meniga.model.upcoming

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.model.PaginationMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/** A page of an account's upcoming transactions, with their total count. */
data class UpcomingsMeniga @JsonCreator constructor(
    @JsonProperty("data") val data: List<UpcomingMeniga>,
    @JsonProperty("meta") val meta: PaginationMeniga
) : MenigaResource

/** An upcoming transaction: its label, amount, date (ISO) and category. */
data class UpcomingMeniga @JsonCreator constructor(
    @JsonProperty("id") val id: Int?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("amount") val amount: Double?,
    @JsonProperty("currencyCode") val currencyCode: String?,
    @JsonProperty("date") val date: String?,
    @JsonProperty("categoryId") val categoryId: Int?
)
