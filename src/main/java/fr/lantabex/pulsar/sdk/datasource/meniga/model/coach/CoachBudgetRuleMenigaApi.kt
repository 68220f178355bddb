/*
 * Holds the list read from a JSON object's "rules" key, built by Jackson through the annotated
 * constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CoachBudgetRuleMenigaApi @JsonCreator constructor(
    @JsonProperty("rules") val rules: List<CoachBudgetRuleItemMenigaApi>? = null
)
