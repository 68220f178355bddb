/*
 * Wraps the side data that comes with a page of transactions, which here is only merchants.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant.MerchantMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * merchants may be null. TransactionsMeniga's iterator reads null as an empty list through
 * orEmpty.
 */
data class TransactionsIncludedMeniga @JsonCreator constructor(
    @JsonProperty("merchants")
    val merchants: List<MerchantMeniga>?
) : MenigaResource
