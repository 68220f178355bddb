/*
 * Carries a budget rule's monthInterval read from JSON by Jackson; Kotlin callers that omit it get
 * 1.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CoachBudgetRulePatternMenigaApi @JsonCreator constructor(
    @JsonProperty("monthInterval") val monthInterval: Int? = 1
)
