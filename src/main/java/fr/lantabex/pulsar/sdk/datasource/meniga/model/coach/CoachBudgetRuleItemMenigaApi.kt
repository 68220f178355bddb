/*
 * Holds one budget rule read by Jackson: a target amount, a date range, category ids and an
 * optional nested recurrence object.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CoachBudgetRuleItemMenigaApi @JsonCreator constructor(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("budgetId") val budgetId: Int? = null,
    @JsonProperty("targetAmount") val targetAmount: Int? = null,
    @JsonProperty("startDate") val startDate: String? = null,
    @JsonProperty("endDate") val endDate: String? = null,
    @JsonProperty("updatedAt") val updatedAt: String? = null,
    @JsonProperty("categoryIds") val categoryIds: List<Int> = ArrayList(),
    @JsonProperty("generationType") val generationType: Int? = null,
    @JsonProperty("recurringPattern") val recurringPattern: CoachBudgetRulePatternMenigaApi? = null,
    @JsonProperty("repeatUntil") val repeatUntil: String? = null
)
