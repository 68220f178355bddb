/*
 * Wraps the category list that arrives under the JSON key "data" and types it as a MenigaResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.category

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

data class CategoriesMeniga @JsonCreator constructor(@JsonProperty("data") val data: List<CategoryMeniga>): MenigaResource
