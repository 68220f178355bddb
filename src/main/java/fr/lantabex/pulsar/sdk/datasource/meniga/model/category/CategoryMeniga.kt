/*
 * Describes one category as Jackson builds it; children holds more CategoryMeniga values, so one
 * JSON object yields a whole category tree, parsed recursively.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.category

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * children is non-null, so a leaf category needs an empty array; a JSON null there fails Kotlin's
 * non-null parameter check.
 */
data class CategoryMeniga @JsonCreator constructor(
        @JsonProperty("id") val id: Int,
        @JsonProperty("name") val name: String,
        @JsonProperty("otherCategoryName") val otherCategoryName: String?,
        @JsonProperty("parentCategoryId") val parentCategoryId: Int?,
        @JsonProperty("isPublic") val isPublic: Boolean,
        @JsonProperty("isFixedExpenses") val isFixedExpenses: Boolean,
        @JsonProperty("categoryType") val categoryType: String,
        @JsonProperty("categoryRank") val categoryRank: String,
        @JsonProperty("budgetGenerationType") val budgetGenerationType: Int,
        @JsonProperty("children") val children: List<CategoryMeniga>,
        @JsonProperty("categoryContextId") val categoryContextId: Int?,
        @JsonProperty("orderId") val orderId: Int?,
        @JsonProperty("displayData") val displayData: String?)
