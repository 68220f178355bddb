/*
 * Carries a category change for one transaction as a Meniga resource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.transaction

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * Omitting hasCleared defaults it to true, which marks the category uncertainty as cleared.
 */
data class TransactionUpdateCategoryModel @JsonCreator constructor(
    @JsonProperty("categoryId")
    val categoryId: Int,
    @JsonProperty("hasUserClearedCategoryUncertainty")
    val hasCleared: Boolean = true
) : MenigaResource
