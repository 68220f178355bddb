/*
 * Maps one theme, an entry in the categories' universes list, holding its subjects under
 * "LstSujtPdc". The annotations fix the JSON keys, so Kotlin property names can change without
 * changing the wire format.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EdocumentsUniverseDataResult @JsonCreator constructor(
    @JsonProperty("IdntThm") @get:JsonProperty("IdntThm") val id: String? = null,
    @JsonProperty("LiblThm") @get:JsonProperty("LiblThm") val label: String? = null,
    @JsonProperty("DescThm") @get:JsonProperty("DescThm") val description: String? = null,
    @JsonProperty("RangThm") @get:JsonProperty("RangThm") val rank: Int? = null,
    @JsonProperty("LstSujtPdc") @get:JsonProperty("LstSujtPdc") val subjects: List<EdocumentsSubjectDataResult>? = null
)
