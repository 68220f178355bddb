/*
 * Holds one budget item that Jackson decodes through the annotated constructor, binding each JSON
 * key to its parameter.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.coach

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class CoachBudgetItemMenigaApi @JsonCreator constructor(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("accountIds") val accountIds: List<Int> = ArrayList(),
    @JsonProperty("period") val period: String? = null,
    @JsonProperty("offset") val offset: Int? = null,
    @JsonProperty("created") val created: String? = null
)
