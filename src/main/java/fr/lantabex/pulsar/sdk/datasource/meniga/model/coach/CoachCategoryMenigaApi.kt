/*
 * Describes one category read from JSON by Jackson. Its children are instances of this same class,
 * so a parent category and its subcategories form a tree.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CoachCategoryMenigaApi @JsonCreator constructor(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("otherCategoryName") val otherCategoryName: String? = null,
    @JsonProperty("parentCategoryId") val parentCategoryId: Int? = null,
    @JsonProperty("isPublic") val isPublic: Boolean? = null,
    @JsonProperty("isFixedExpenses") val isFixedExpenses: Boolean? = null,
    @JsonProperty("categoryType") val categoryType: String? = null,
    @JsonProperty("categoryRank") val categoryRank: String? = null,
    @JsonProperty("budgetGenerationType") val budgetGenerationType: Int? = null,
    @JsonProperty("children") val children: List<CoachCategoryMenigaApi> = arrayListOf(),
    @JsonProperty("categoryContextId") val categoryContextId: Int? = null,
    @JsonProperty("orderId") val orderId: Int? = null,
    @JsonProperty("displayData") val displayData: String? = null,
)
