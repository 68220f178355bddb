/*
 * Models one page of transactions with its pagination metadata and included merchants. Callers can
 * walk the transactions and the merchants as one sequence of Meniga resources.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.model.PaginationMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.MerchantMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * A page with two transactions and three merchants iterates as five items, transactions first.
 * With null merchants it yields just the two transactions.
 */
data class TransactionsMeniga @JsonCreator constructor(
    @JsonProperty("data")
    val data: List<TransactionMeniga>,
    @JsonProperty("meta")
    val meta: PaginationMeniga,
    @JsonProperty("included")
    val included: TransactionsIncludedMeniga
) : MenigaResource, Iterable<MenigaResource> {
    // Iterates over the transactions followed by the included merchants, if any
    override fun iterator(): Iterator<MenigaResource> =
        (this.data + included.merchants.orEmpty()).iterator()
}
