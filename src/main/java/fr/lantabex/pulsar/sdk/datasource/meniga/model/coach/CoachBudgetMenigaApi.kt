/*
 * Wraps a single budget item found under the JSON key "data" and types it as a MenigaResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * data may be null, so callers must check it before use.
 */
data class CoachBudgetMenigaApi @JsonCreator constructor(@JsonProperty("data") val data: CoachBudgetItemMenigaApi? = null) :
    MenigaResource
