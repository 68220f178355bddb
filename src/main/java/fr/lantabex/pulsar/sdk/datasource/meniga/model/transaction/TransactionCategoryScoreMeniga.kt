/*
 * Pairs a category id with a decimal score read from JSON; unlike the other models, it is not a
 * MenigaResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class TransactionCategoryScoreMeniga @JsonCreator constructor(
        @JsonProperty("categoryId")
        val categoryId: Int?,
        @JsonProperty("score")
        val score: Double?
)
